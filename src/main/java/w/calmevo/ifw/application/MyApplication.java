/*
 * Application-wide hub: on start it sets up the database provider, user manager, reporting,
 * download notification, app settings and push alias. It tracks the most recently created
 * BaseFragmentActivity for toasts. It also holds one pending action that needs login, which runs
 * when the login screen closes with a logged-in user. It adds the user token to request headers
 * and maps push notification types to the screen each should open.
 */
package w.calmevo.ifw.application;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrorel.utils.ToastUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.db.DBProvider;
import calmevo.ifw.network.HttpConfig;
import calmevo.ifw.network.application.HttpClientApplication;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONObject;

import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.app.user.UserSubjectActivity;
import w.calmevo.ifw.module.SubjectModuleUtils;
import w.calmevo.ifw.module.UserModuleUtils;
import w.calmevo.ifw.network.settings.ProtocolAppSettings;
import w.calmevo.ifw.utils.DownloadGameNotification;
import w.calmevo.ifw.utils.ReportUtils;
import w.calmevo.ifw.utils.UserManager;

public class MyApplication extends HttpClientApplication implements UserManager.UserStatusObserver {
    /**
     * Set for each BaseFragmentActivity created and cleared only when that same activity is
     * destroyed, so it can be null or point to the newest such activity.
     */
    private static Activity mCurrentActivity;
    /**
     * Holds one pending action from checkLogin. A later call replaces an earlier one.
     */
    private static Runnable mRunnable;
    @Override
    public void onCreate() {
        super.onCreate();
        DBProvider.setPackageName(getPackageName());

        // The user manager is initialised before this object is registered as its observer.
        UserManager.getIns().init(this);
        UserManager.getIns().addUserStatusObserver(this);

        ReportUtils.getIns().getNetReportList(null, null);
        DownloadGameNotification.getIns(this);

        getAppSetting();
        login(true);
    }

    @Override
    protected void addHeaderMap(HashMap<String, String> headerMap) {
        super.addHeaderMap(headerMap);
        headerMap.put(HttpConfig.USER_TOKEN,UserManager.getIns().getToken());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        if(activity instanceof  BaseFragmentActivity){
            mCurrentActivity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if(activity.equals(mCurrentActivity)){
            mCurrentActivity = null;
        }

        // When the login screen closes, the pending action runs only if login succeeded, and it is
        // dropped either way, so a cancelled login discards it.
        if(activity instanceof LoginActivity){
            if(UserManager.getIns().isLogin() && mRunnable != null){
                mRunnable.run();
            }
            mRunnable = null;
        }
    }

    @Override
    public void showToast(String result) {
        showToast(mCurrentActivity,result);
    }

    @Override
    public void commitShare() {
        super.commitShare();
    }

    public static void showToast(Context context,String result){
        // A null context fails instanceof, so when no activity is tracked, showToast(String) falls
        // back to a long toast on the application.
        if(context instanceof BaseFragmentActivity){
            BaseFragmentActivity activity = (BaseFragmentActivity) context;
            activity.showToast(result);
        }else{
            ToastUtils.showLongToast(mApplication,result);
        }
    }

    @Override
    protected void gotoLogin() {
        // Login state is reset in UserManager before the login screen is started.
        UserManager.getIns().login(false);
        UserModuleUtils.startLoginActivity(mContext);
    }

    /**
     * Runs the action at once when UserManager.checkLogin returns true. Otherwise it defers the
     * action to onActivityDestroyed for LoginActivity.
     */
    public static void checkLogin(Runnable runnable){
        if(UserManager.getIns().checkLogin()){
            runnable.run();
        }else{
            mRunnable = runnable;
        }
    }

    @Override
    public String getChannel() {
        return super.getChannel();
    }

    @Override
    public void login(boolean isLogin) {
        // The argument is not used: the push alias is always set from the current user id.
        setAlias(UserManager.getIns().getUserId());
    }


    @Override
    public String getLoginUserId() {
        return UserManager.getIns().getUserId();
    }

    private void getAppSetting() {
        new ProtocolAppSettings(mContext, null).postRequest();
    }


    @Override
    public void clickPushAction(String type, String results) {
        // type must not be null, because switching on a null String throws NullPointerException.
        // Types that match no case do nothing.
        switch (type) {
            case "action_attention_user": {
                UserModuleUtils.startUserFansActivity(this, UserManager.getIns().getUserId());
                break;
            }
            case "action_subject_reply":
            case "action_subject_comment": {
                UserModuleUtils.startUserSubjectMessageActivity(this);
                break;
            }
            case "action_subject_comment_del":
            case "action_subject_del": {
                UserModuleUtils.startUserSystemMsgActivity(this);
                break;
            }
            case "action_subject_check_fail": {
                UserModuleUtils.startUserSubjectActivity(this, UserSubjectActivity.TAB_CHECK_FAIL);
                break;
            }
            case "action_subject_check_success": {
                UserModuleUtils.startUserSubjectActivity(this, UserSubjectActivity.TAB_CHECKED);
                break;
            }
            case "action_msg": {
                try {
                    // results is parsed as JSON and its aid value opens the detail screen. Parse
                    // errors are caught and nothing opens.
                    JSONObject jsonObject = new JSONObject(results);
                    SubjectModuleUtils.startSubjectDetailActivity(mContext, jsonObject.optString("aid"));
                } catch (Exception e) {
                }
                break;
            }

            case "action_any_one":
                try {
                    // results is parsed as an intent URI. Clearing component and selector and
                    // adding the browsable category makes the system resolve the intent from its
                    // action and data rather than from a named target.
                    Intent intent = Intent.parseUri(results, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // URI permission grant flags are masked off, so the launched activity gets no
                    // URI access through this app. NEW_TASK is added because the start comes from
                    // the application context, not from an activity.
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
