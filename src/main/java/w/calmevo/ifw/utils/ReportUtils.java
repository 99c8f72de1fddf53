/*
 * Handles reporting a topic. Report reasons are cached in one shared list, which is first seeded
 * from preferences and filled from the server only when it is empty. getNetReportList makes sure
 * reasons exist and then calls showReport, which opens DlgReport. The reason code the user picks
 * is passed to report, which posts it together with the subject id and shows the server's reply as
 * a toast.
 */
package w.calmevo.ifw.utils;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;
import com.pelrorel.utils.PreferencesUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.bean.SubjectReportBean;
import w.calmevo.ifw.dlg.DlgReport;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectReport;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectReportReason;

/**
 * 话题举报：举报原因的获取与举报提交
 */

public class ReportUtils {
    private static ReportUtils mIns;
    /**
     * Holds the stored reasons plus any reasons fetched later. Fetched reasons are only added in
     * memory; nothing here writes them back under FILE_NAME.
     */
    private List<SubjectReportBean> mReportBeanList = new ArrayList<>();
    private static final String FILE_NAME = "REPORT";

    private ReportUtils() {
        // Runs once, on the first getIns call, and parses the JSON string stored under FILE_NAME.
        mReportBeanList.addAll(JSONUtils.parseArray(PreferencesUtils.getString(FILE_NAME), SubjectReportBean.class));
    }

    public static ReportUtils getIns() {
        synchronized (ReportUtils.class) {
            if (mIns == null) {
                mIns = new ReportUtils();
            }
        }
        return mIns;

    }

    public List<SubjectReportBean> getReportBeans() {
        return mReportBeanList;
    }

    /**
     * A null activity fetches reasons with the application context just to fill the cache: no
     * loading dialog, report dialog or toast is shown. Once the list is non-empty, the call goes
     * straight to the dialog with no request.
     */
    public void getNetReportList(final BaseFragmentActivity activity, final String subjectId) {
        if (isEmpty()) {
            Context context = activity != null ? activity : MyApplication.mContext;
            if (activity != null) {
                activity.showDlgLoading(activity.getString(R.string.dlg_get_report_reason));
            }
            new ProtocolSubjectReportReason(context, new OnRequestAction<List<SubjectReportBean>>() {
                @Override
                protected void onRequestSuccess(EntityRequestBean responseBean, List<SubjectReportBean> subjectReportBeen) {
                    super.onRequestSuccess(responseBean, subjectReportBeen);
                    // Results are appended, not replacing the list. Two calls made while the list
                    // is still empty both fetch, and both results end up in the list.
                    mReportBeanList.addAll(subjectReportBeen);
                    //话题举报
                    if (activity != null) {
                        showReport(activity, subjectId);
                    }
                }

                @Override
                protected void onRequestFail(int errCode, String errMsg) {
                    super.onRequestFail(errCode, errMsg);
                    if (activity != null) {
                        activity.showToast(errMsg);
                    }
                }

                @Override
                protected void onRequestFinish() {
                    // Closes the loading dialog opened before the request, whichever callback came
                    // first. Nothing was opened when activity is null.
                    super.onRequestFinish();
                    if (activity != null) {
                        activity.dismissDlgLoading();
                    }
                }
            }).postRequest();
        } else if (activity != null) {
            showReport(activity, subjectId);
        }
    }

    /**
     * The dialog's callback closes over activity and subjectId, so the chosen code is reported for
     * this subject.
     */
    private void showReport(final BaseFragmentActivity activity, final String subjectId) {
        DlgReport.getInstance(activity).setOnReportAction(new DlgReport.OnReportAction() {
            @Override
            public void onReport(String code) {
                report(activity, subjectId, code);
            }
        }).show();
    }

    /**
     * activity is never null here, because showReport is reached only behind non-null checks.
     */
    private void report(final BaseFragmentActivity activity, String subjectId, String code) {
        new ProtocolSubjectReport(activity, subjectId, code, new OnRequestAction<Boolean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean responseBean, Boolean aBoolean) {
                super.onRequestSuccess(responseBean, aBoolean);
                // Shows the message from the server's response instead of a local string.
                activity.showToast(responseBean.msg);
            }

            @Override
            protected void onRequestFail(int errCode, String errMsg) {
                super.onRequestFail(errCode, errMsg);
                activity.showToast(errMsg);
            }
        }).postRequest();
    }

    private boolean isEmpty() {
        return mReportBeanList.isEmpty();
    }
}
