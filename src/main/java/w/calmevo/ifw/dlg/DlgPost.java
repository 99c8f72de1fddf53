/*
 * Shows a dialog that cannot be cancelled, holding a notice text and a PostProgressView. It is
 * reused as one static instance until dismissDlgPost releases it.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.dialog.BaseAlertDialog;

import w.calmevo.ifw.R;
import w.calmevo.ifw.view.PostProgressView;

public class DlgPost extends BaseAlertDialog {

    private String mNotice;
    private PostProgressView mProgressBar;

    public DlgPost(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_post;
    }

    @Override
    protected void initViews(View contentView) {
        TextView tvContent = (TextView) contentView.findViewById(R.id.dlg_post_content);
        tvContent.setText(mNotice);

        mProgressBar = (PostProgressView) contentView.findViewById(R.id.dlg_post_progress);
        mProgressBar.setProgress(mProgress);
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    private int mProgress;

    /**
     * Before the views exist, the value is stored and initViews applies it; afterwards it goes
     * straight to the bar. After dismiss nulls the bar, new values are stored again.
     */
    public DlgPost setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        } else {
            mProgress = progress;
        }
        return this;
    }

    private static DlgPost mDlgPost;

    /**
     * Unlike the other dialogs here, an existing instance is returned as is, even if it was built
     * with a different context.
     */
    public static DlgPost getIns(Context context) {
        if (mDlgPost == null) {
            mDlgPost = new DlgPost(context);
        }
        return mDlgPost;
    }

    public static void dismissDlgPost() {
        releaseDialog(mDlgPost);
        mDlgPost = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mProgressBar = null;
    }

}
