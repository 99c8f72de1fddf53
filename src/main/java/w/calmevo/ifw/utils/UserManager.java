/*
 * Keeps the current user's info and login flag in one shared instance. The info is saved as JSON
 * in preferences under this class's simple name. init must be called before any getter, because
 * mUserInfoBean stays null until then. login(boolean) updates the flag and notifies the registered
 * observers. logout signs out of the third-party SDKs, resets the info, saves it and reports a
 * logout.
 */
package w.calmevo.ifw.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelrorel.utils.JSONUtils;
import com.pelrorel.utils.PreferencesUtils;

import calmevo.ifw.threepart.tencent.TencentUtils;
import calmevo.ifw.threepart.weibo.WeiboUtils;

import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.module.UserModuleUtils;
import w.calmevo.ifw.observers.UserInfoObserver;

public class UserManager {
    private UserInfoBean mUserInfoBean;
    private static UserManager mIns;
    /**
     * Set by init and login. checkLogin does not read it; it reads the session directly.
     */
    private boolean mIsLogin;
    private List<UserStatusObserver> mObservers = new ArrayList<>();

    private UserManager() {

    }

    /**
     * A user counts as logged in when the stored session string is non-empty.
     */
    public void init(Context context) {
        mUserInfoBean = JSONUtils.parseObject(PreferencesUtils.getString(UserManager.class.getSimpleName()), UserInfoBean.class);
        mIsLogin = !TextUtils.isEmpty(mUserInfoBean.userSession);
    }

    public final static UserManager getIns() {
        synchronized (UserManager.class) {
            if (mIns == null) {
                mIns = new UserManager();
            }
        }
        return mIns;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    /**
     * userId must be non-null, because equals is called on it.
     */
    public boolean checkUserId(String userId) {
        return userId.equals(mUserInfoBean.userId);
    }

    public String getToken() {
        return mUserInfoBean.userSession;
    }

    public String getUserId() {
        return mUserInfoBean.userId;
    }

    /**
     * Saves the caller's JSON as given, without re-encoding infoBean. It does not notify observers
     * or change the login flag; login(true) does that.
     */
    public void writeUserInfoBean(UserInfoBean infoBean, String jsonContent) {
        mUserInfoBean = infoBean;
        PreferencesUtils.putString(UserManager.class.getSimpleName(), jsonContent);
    }

    public void addUserStatusObserver(UserStatusObserver observer) {
        // Duplicate observers, by equals, are ignored.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeUserStatusObserver(UserStatusObserver observer) {
        mObservers.remove(observer);
    }

    public void login(boolean isLogin) {
        mIsLogin = isLogin;
        // Each observer has its own try/catch, so an exception from one does not stop the rest
        // from being notified.
        for (UserStatusObserver observer : mObservers) {
            try {
                observer.login(isLogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查是否登录
     *
     * @return 是否登录
     */
    public boolean checkLogin() {
        // Reads the session rather than mIsLogin, so the two can disagree after writeUserInfoBean.
        // Failure opens the login screen using the application context.
        boolean isLogin = !TextUtils.isEmpty(mUserInfoBean.userSession);
        if (!isLogin) {
            UserModuleUtils.startLoginActivity(MyApplication.mContext);
        }
        return isLogin;
    }

    public void updateUserInfoBean(UserInfoBean userInfoBean) {
        // The data is merged into the existing bean, UserInfoObserver is notified, and then the
        // merged bean is saved.
        mUserInfoBean.updateUserInfoBean(userInfoBean);
        UserInfoObserver.getInst().onUpdate();
        PreferencesUtils.putString(UserManager.class.getSimpleName(), JSONUtils.toJSONString(mUserInfoBean));
    }

    public void logout(Context context) {
        WeiboUtils.getInst(context).logout(context);
        TencentUtils.getInst(context).logout(context);

        // The bean is reset before saving and notifying, so listeners and preferences both see an
        // empty user. login(false) runs last.
        mUserInfoBean=new UserInfoBean();
        UserInfoObserver.getInst().onUpdate();
        PreferencesUtils.putString(UserManager.class.getSimpleName(), JSONUtils.toJSONString(mUserInfoBean));
        login(false);
    }

    /**
     * 获取用户的详细信息
     * @return 用户信息
     */
    public UserInfoBean getUserInfoBean(){
        return mUserInfoBean;
    }

    public interface UserStatusObserver {
        void login(boolean isLogin);
    }
}
