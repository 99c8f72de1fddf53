/*
 * Collects feedback text and contact details and posts them through ProtocolFeedBack. The commit
 * menu's action view starts unclickable, and afterTextChanged enables it once the content reaches
 * 15 characters; both text fields share this one watcher. A click reads both fields and posts
 * them. The loading dialog opens before the request and closes in onRequestFinish. On success the
 * server message is toasted and the activity finishes 3 seconds later; on failure the error
 * message is toasted.
 */
package w.calmevo.ifw.app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.utils.HandlerUtils;
import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.network.protocol.settings.ProtocolFeedBack;

/**
 * 功能描述：反馈建议
 */

public class FeedbackActivity extends BaseFragmentActivity implements TextWatcher {

    /**
     * Delay in milliseconds between the success toast and finishing the activity.
     */
    private static final long TIME = 3000;

    private TextView mContentTv;
    private TextView mContactTv;

    private MenuItem mMenuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mContentTv = (TextView) findViewById(R.id.activity_feed_back_content);
        mContactTv = (TextView) findViewById(R.id.activity_feed_back_contact);
        mContentTv.addTextChangedListener(this);
        mContactTv.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.text_feed_back));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commit, menu);
        boolean ret = super.onCreateOptionsMenu(menu);
        mMenuItem = menu.findItem(R.id.menu_commit);
        // The action view starts disabled, and its content description carries the "content too
        // short" hint.
        mMenuItem.getActionView().setClickable(false);
        mMenuItem.getActionView().setContentDescription(getString(R.string.toast_feed_back_content_is_little));
        return ret;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String content = mContentTv.getText().toString();
        String contact = mContactTv.getText().toString();
        commitContent(content, contact);
        return super.onMenuItemClick(item);
    }

    private void commitContent(String content, String contact) {
        showDlgLoading(getString(R.string.dlg_loading_commit_feed_back));
        ProtocolFeedBack protocolFeedBack = new ProtocolFeedBack(mContext, content, contact, new OnRequestAction<Boolean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean entityBean, Boolean object) {
                super.onRequestSuccess(entityBean, object);
                FeedbackActivity.this.showToast(entityBean.msg);
                // Posted on mHandler, so finish runs on that handler's thread after TIME.
                HandlerUtils.postDelayed(FeedbackActivity.this.mHandler, new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity.this.finish();
                    }
                }, TIME);
            }

            @Override
            protected void onRequestFail(int errCode, String errMsg) {
                super.onRequestFail(errCode, errMsg);
                FeedbackActivity.this.showToast(errMsg);
            }

            @Override
            protected void onRequestFinish() {
                super.onRequestFinish();
                FeedbackActivity.this.dismissDlgLoading();
            }
        });
        protocolFeedBack.postRequest();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the content length counts, even when the contact field changed. For example, 14
        // characters leaves it disabled and 15 enables it.
        mMenuItem.getActionView().setClickable(mContentTv.length() >= 15);
    }

    @Override
    protected void onDestroyBase() {
        // Removes this watcher from each field before dropping the references, because
        // afterTextChanged uses both mContentTv and mMenuItem.
        SystemUtils.removeTextWatcher(mContentTv, this);
        mContentTv = null;
        SystemUtils.removeTextWatcher(mContactTv, this);
        mContactTv = null;
        mMenuItem = null;
    }
}
