/*
 * Opens MainActivity from any Context through the startActivity helper inherited from ModuleUtils.
 */
package w.calmevo.ifw.module;

import android.content.Context;
import android.content.Intent;

import w.calmevo.ifw.app.MainActivity;

public class HomeModuleUtils extends ModuleUtils {
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(context, intent);
    }
}
