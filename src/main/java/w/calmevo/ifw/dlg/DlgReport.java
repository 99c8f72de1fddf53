/*
 * Lets the user pick one report reason and submit its id. initViews adds one item per
 * SubjectReportBean from ReportUtils and preselects the first. Tapping an item moves the selection
 * and records its bean, and the sure button passes that bean's id to OnReportAction before
 * dismissing. getInstance replaces any earlier report dialog held in the static slot.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrorel.dialog.BaseAlertDialog;
import com.pelrorel.utils.SystemUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectReportBean;
import w.calmevo.ifw.utils.ReportUtils;

public class DlgReport extends BaseAlertDialog {

    private SubjectReportBean mReportBean;
    private View mSelectedView;
    private OnReportAction mOnReportAction;

    private DlgReport(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_report;
    }

    @Override
    protected void initViews(View contentView) {
        ViewGroup viewGroup = (ViewGroup) contentView.findViewById(R.id.dlg_report_content);
        TextView itemView;
        for (final SubjectReportBean bean : ReportUtils.getIns().getReportBeans()) {
            itemView = (TextView) SystemUtils.inflateView(getContext(), R.layout.layout_report_item);
            itemView.setText(bean.title);
            // mSelectedView is null only for the first bean, so the first reason starts selected
            // and becomes the default choice.
            if (mSelectedView == null) {
                mReportBean = bean;
                selectItem(itemView);
            }

            itemView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectItem(view);
                    mReportBean = bean;
                }
            });
            viewGroup.addView(itemView);
        }

        TextView sureBtn = (TextView) contentView.findViewById(R.id.dlg_sure);
        sureBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnReportAction != null) {
                    mOnReportAction.onReport(mReportBean.id);
                }
                dismiss();
            }
        });
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.dlg_close);
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void selectItem(View view) {
        // Selecting the view that is already selected does nothing; otherwise the old view is
        // cleared first, so exactly one item shows as selected.
        if (!view.equals(mSelectedView)) {
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            mSelectedView = view;
            mSelectedView.setSelected(true);
        }
    }

    public DlgReport setOnReportAction(OnReportAction action) {
        mOnReportAction = action;
        return this;
    }

    private static DlgReport mDialog;

    public static DlgReport getInstance(Context context) {
        dismissDlgReport();
        mDialog = new DlgReport(context);
        return mDialog;
    }

    public static void dismissDlgReport() {
        releaseDialog(mDialog);
        mDialog = null;
    }

    public interface OnReportAction {

        /**
         * Receives the id of the chosen SubjectReportBean.
         */
        void onReport(String reportType);
    }

    /**
     * Dismissal drops the selected view and the caller's callback, while mReportBean keeps the
     * last choice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mSelectedView = null;
        mOnReportAction = null;
    }
}
