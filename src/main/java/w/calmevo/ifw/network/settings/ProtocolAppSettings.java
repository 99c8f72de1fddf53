/*
 * Requests the app settings from the "api/article/settings" action through ProtocolSingle, saves
 * the raw response text in private shared preferences and keeps the parsed AppSettingBean in a
 * static field. getAppSettingBean serves that field, falling back to the saved text and then to a
 * default-constructed bean, so settings saved by an earlier run are available before a new request
 * completes.
 */
package w.calmevo.ifw.network.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrorel.application.BaseApplication;
import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.AppSettingBean;

public class ProtocolAppSettings extends ProtocolSingle<AppSettingBean> {

    /**
     * Shared by parseResult and getAppSettingBean; each successful parse replaces it.
     */
    private static AppSettingBean appSettingBean;

    private static final String FILE_NAME = "settings";
    private static final String KEY = "app_settings";

    public ProtocolAppSettings(Context context, OnRequestAction<AppSettingBean> onRequestAction) {
        super(context, onRequestAction);
        mActionName = "api/article/settings";
    }

    /**
     * Adds no keys to the request body.
     */
    @Override
    protected void setupKeyValues(JSONObject jsonObject) throws JSONException {

    }

    @Override
    protected AppSettingBean parseResult(String data) throws Exception {
        // The response string is stored for a fresh process and parsed into the static cache.
        writeAppSetting(mContext,data);
        // If parsing yields null, the cache is null again, and the next getAppSettingBean call
        // re-reads the saved text.
        appSettingBean = JSONUtils.parseObject(data, AppSettingBean.class);
        return appSettingBean;
    }

    public static AppSettingBean getAppSettingBean(){
        if(appSettingBean == null){
            // A static method has no context of its own, so the application object is used to
            // reach the preferences.
            appSettingBean = JSONUtils.parseObject(
                    readAppSetting(BaseApplication.mApplication),
                    AppSettingBean.class);
            if(appSettingBean == null){
                appSettingBean = new AppSettingBean();
            }
        }
        return appSettingBean;
    }

    public final static void writeAppSetting(Context context, String json){
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString(KEY,json).apply();
    }

    public final static String readAppSetting(Context context){

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return preferences.getString(KEY,"");
    }

    @Override
    protected void onProtocolRequestFail(int stateCode, String error) {
        super.onProtocolRequestFail(stateCode, error);
    }
}
