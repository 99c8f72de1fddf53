/*
 * Shows a notice with a title and sure and cancel buttons. Callers chain setters on the instance
 * from getInstance and then show it. initViews copies the stored text, gravity and listeners into
 * the layout only when the views are built, so every setter except setSureText must run before
 * that. Both buttons run the caller's listener first and then dismiss, and dismiss also drops the
 * listeners.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.dialog.BaseAlertDialog;

import w.calmevo.ifw.R;

public class DlgNotice extends BaseAlertDialog {

    protected String mTitle;
    protected String mNotice;
    protected String mSureText;
    protected String mCancelText;

    private int mGravity;
    protected TextView mSureBtn;
    protected View.OnClickListener mSureClickListener;
    protected View.OnClickListener mCancelClickListener;
    /**
     * When false, the sure button runs its listener but leaves the dialog open.
     */
    protected boolean mDismissSure = true;

    private DlgNotice(Context context) {
        super(context);
    }

    public DlgNotice setTitle(String title) {
        mTitle = title;
        return this;
    }

    public DlgNotice setNotice(String notice) {
        mNotice = notice;
        return this;
    }

    public DlgNotice setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public DlgNotice setSureText(String sureText) {
        mSureText = sureText;
        // Once the views exist, the button label is updated directly, so the sure text can change
        // while the dialog is showing.
        if (mSureBtn != null) {
            mSureBtn.setText(sureText);
        }
        return this;
    }

    public DlgNotice setCancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public DlgNotice setSureClickListener(View.OnClickListener clickListener) {
        mSureClickListener = clickListener;
        return this;
    }

    public DlgNotice setCancelClickListener(View.OnClickListener clickListener) {
        mCancelClickListener = clickListener;
        return this;
    }

    public void setDismissSure(boolean can) {
        mDismissSure = can;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dlg_notice;
    }

    @Override
    public void initViews(View mainView) {
        TextView title_view = (TextView) mainView.findViewById(R.id.dlg_title);
        // An empty title or button text keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(mTitle)) {
            title_view.setText(mTitle);
        }

        TextView notice_view = (TextView) mainView.findViewById(R.id.dlg_notice_view);
        notice_view.setText(mNotice);
        // Zero, the unset default, keeps the layout's gravity; DlgCheckUpdate passes LEFT | TOP.
        if (mGravity > 0) {
            notice_view.setGravity(mGravity);
        }

        mSureBtn = (TextView) mainView.findViewById(R.id.dlg_sure);
        if (!TextUtils.isEmpty(mSureText)) {
            mSureBtn.setText(mSureText);
        }
        mSureBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mSureClickListener != null) {
                    mSureClickListener.onClick(view);
                }
                if (mDismissSure) {
                    dismiss();
                }
            }
        });

        TextView cancelBtn = (TextView) mainView.findViewById(R.id.dlg_close);
        if (!TextUtils.isEmpty(mCancelText)) {
            cancelBtn.setText(mCancelText);
        }
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(view);
                }
                dismiss();
            }
        });
    }

    /**
     * Each call releases the previously tracked notice and returns a fresh dialog, so no text or
     * listener carries over from an earlier one.
     */
    public static DlgNotice getInstance(Context context) {
        dismissDlgNotice();
        mDlgNotice = new DlgNotice(context);
        return mDlgNotice;
    }

    public static void dismissDlgNotice() {
        BaseAlertDialog.releaseDialog(mDlgNotice);
        mDlgNotice = null;
    }

    private static DlgNotice mDlgNotice;

    /**
     * Clearing both listeners drops the caller's callbacks, such as DlgCheckUpdate's, which
     * capture the activity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mSureClickListener = null;
        mCancelClickListener = null;
    }
}
