/*
 * Each launcher builds an explicit Intent for one screen and passes it to
 * ModuleUtils.startActivity, so a non-Activity context gets NEW_TASK added there. Only the web
 * page launcher carries extras, a title and a url.
 */
package w.calmevo.ifw.module;

import android.content.Context;
import android.content.Intent;

import w.calmevo.ifw.app.WebViewActivity;
import w.calmevo.ifw.app.settings.AboutActivity;
import w.calmevo.ifw.app.settings.FeedbackActivity;
import w.calmevo.ifw.app.settings.SettingsActivity;

/**
 * Static launchers for the settings screens and the in-app web page.
 */
public class SettingsModuleUtils extends ModuleUtils {

    public static void startSettingsActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // Inherited from ModuleUtils, which adds NEW_TASK when the context is not an Activity.
        startActivity(context, intent);
    }

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        startActivity(context, intent);
    }

    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        startActivity(context, intent);
    }

    /**
     * Title and url are passed through as given, null included.
     */
    public static void startWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The keys are the ones WebViewActivity.initData reads.
        intent.putExtra(WebViewActivity.TITLE, title);
        intent.putExtra(WebViewActivity.URL, url);
        startActivity(context, intent);
    }
}
