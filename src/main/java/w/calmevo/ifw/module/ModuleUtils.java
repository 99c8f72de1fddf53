/*
 * The shared launch point for the module launcher classes: they build an Intent and pass it here
 * together with whatever context they were given.
 */
package w.calmevo.ifw.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the *ModuleUtils launchers. Every screen is started through startActivity here.
 */
public class ModuleUtils {

    /**
     * Starts the intent from the given context. The application context (MyApplication,
     * UserManager) has no task of its own, so NEW_TASK is added for any context that is not an
     * Activity. An Activity adds its own transition in BaseFragmentActivity.startActivity.
     */
    protected static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
