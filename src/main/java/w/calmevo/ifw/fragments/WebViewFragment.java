/*
 * Shows a web page inside a fragment that has a loading overlay. The setters store the URL, the
 * early-hide flag and two listeners, and initData reads them, so they must be set before initData
 * runs. initView configures the WebView and installs a client that hides the overlay when a page
 * finishes, reports each resource load to the action listener, and lets the interface take over
 * URL navigation. initData then loads the URL, with headers if the interface returns any. Back
 * presses move back through the WebView history before falling through to the base class, and
 * onDestroyLoading drops the view and listener references.
 */
package w.calmevo.ifw.fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calmevo.ifw.base.fragment.BaseLoadingFragment;

import java.util.HashMap;

import w.calmevo.ifw.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseLoadingFragment {

	/**
	 * Read once in initData, so setWebUrl has no effect after that; null means nothing is loaded
	 * at start.
	 */
	private String mWebUrl;
	private WebView mWebView;
	private WebSettings mWebSettings;
	private OnWebViewAction mAction;
	/**
	 * When true, the overlay is hidden at once in initData instead of waiting for the first
	 * onPageFinished.
	 */
	private boolean mHideLoading;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_webview;
	}

	@Override
	protected int getLoadingViewId() {
		// This is the same id initView uses to find the WebView.
		return R.id.layout_webview;
	}

	@Override
	protected void initView(View rootView) {
		mWebView = (WebView) rootView.findViewById(R.id.layout_webview);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs for every finished page, including later navigations, not only the
				// first load.
				hideLoadingLayout();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description,
						failingUrl);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Layout is requested again on every resource load before the optional listener is
				// told.
				view.requestLayout();
				if (mAction != null) {
					mAction.onLoadResource();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Short-circuit evaluation: when the interface returns true, the URL is claimed
				// and the default handling is skipped. With no interface, or when it declines, the
				// default WebViewClient decides.
				return (mWebViewInterface != null && mWebViewInterface
						.shouldOverrideUrlLoading(view, url))
						|| super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		if (mHideLoading) {
			hideLoadingLayout();
		}
		// If getHeaders returns null, or no interface is set, the plain single-argument load is
		// used.
		if (mWebUrl != null) {
			HashMap<String, String> headerMap = null;
			if (mWebViewInterface != null) {
				headerMap = mWebViewInterface.getHeaders();
			}
			if (headerMap != null) {
				mWebView.loadUrl(mWebUrl, headerMap);
			} else {
				mWebView.loadUrl(mWebUrl);
			}
		}
	}

	/**
	 * Does nothing before initView or after onDestroyLoading, because mWebView is null then.
	 * Unlike initData, this never sends headers.
	 */
	public void loadUrl(String webUrl) {
		if (mWebView != null) {
			mWebView.loadUrl(webUrl);
		}
	}
	
	/**
	 * Wraps the fragment in a body tag, so "Hi" is loaded as "<body>Hi</body>" with the text/html
	 * type and utf-8 encoding.
	 */
	public void loadData(String data){
		if (mWebView != null) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("<body>");
			stringBuffer.append(data);
			stringBuffer.append("</body>");
			mWebView.loadData(stringBuffer.toString(), "text/html", "utf-8");
		}
	}

	public void hideLoading() {
		hideLoadingLayout();
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed while the WebView has history to return to.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onBackPressed();
	}

	public void setWebUrl(String webUrl) {
		mWebUrl = webUrl;
	}

	public void setHideLoading(boolean hideLoading) {
		mHideLoading = hideLoading;
	}

	public void setOnWebViewAction(OnWebViewAction action) {
		mAction = action;
	}

	public interface OnWebViewAction {
		public void onLoadResource();
	}

	@Override
	protected void onDestroyLoading() {
		// mWebViewInterface and mHideLoading are not cleared here.
		mAction = null;
		mWebView = null;
		mWebSettings = null;
		mWebUrl = null;
	}
	
	public interface WebViewInterface{
		public boolean shouldOverrideUrlLoading(WebView webView,String url);
		public HashMap<String, String> getHeaders();
	}
	
	private WebViewInterface mWebViewInterface;
	
	public void setWebViewInterface(WebViewInterface webViewInterface){
		mWebViewInterface = webViewInterface;
	}

}
