/*
 * Stand-in for the JPush Android client SDK (push service), so the app's code runs without it:
 * the callback type of JPushInterface.setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
