/*
 * Shows a web page in a WebViewFragment, taking the page title and URL from the intent extras
 * keyed by TITLE and URL. initData creates the fragment, registers this activity as its
 * WebViewInterface, passes it the URL and then adds it to the frame layout. As that interface, it
 * returns false for URL overriding and null for headers. Back presses go to the fragment first.
 */
package w.calmevo.ifw.app;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;

import calmevo.ifw.base.app.BaseFragmentActivity;

import java.util.HashMap;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.WebViewFragment;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseFragmentActivity implements WebViewFragment.WebViewInterface {
    public static final String TITLE = "title";
    public static final String URL = "url";

    protected WebViewFragment mWebViewFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void addFragments() {

    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra(TITLE));
        String url = getIntent().getStringExtra(URL);
        mWebViewFragment = new WebViewFragment();
        mWebViewFragment.setWebViewInterface(WebViewActivity.this);
        // Must come after the fragment is created, because setWebUrl uses mWebViewFragment.
        setWebUrl(url);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.layout_framelayout, mWebViewFragment);
        ft.commit();
    }

    protected void setWebUrl(String url) {
        mWebViewFragment.setWebUrl(url);
    }

    @Override
    protected void setSelection(int index, boolean show) {

    }

    @Override
    public void onBackPressed() {
        // The activity closes only when there is no fragment or the fragment returns false,
        // meaning it did not handle the back press.
        if (mWebViewFragment == null || !mWebViewFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroyBase() {
        mWebViewFragment = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }
}
