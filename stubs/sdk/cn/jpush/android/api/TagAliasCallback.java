/*
 * Stand-in for the JPush Android client SDK (push service), so the app's code runs without it:
 * the callback type of JPushInterface.setAlias.
 */
package cn.jpush.android.api;

/**
 * Declares no method, unlike JPush's callback, whose gotResult receives the result code, alias and
 * tags.
 */
public interface TagAliasCallback {
}
