/*
 * Caches the connection type in a static field: getConnectType reads the system state only on its
 * first call, and later calls return the cached value until updateNetWorkState is called again.
 */
package com.pelrorel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the current connection type, read from ConnectivityManager on first use and again on
 * every connectivity broadcast (NetStateReceiver).
 */
public class NetworkUtils {

    /** No connection. */
    public static final int TYPE_NONE = 0;
    /** Wifi. */
    public static final int TYPE_WIFI = 1;
    /** Any other connected network, normally mobile data. */
    public static final int TYPE_MOBILE = 2;

    /** -1 until the state has been read once. */
    private static int mConnectType = -1;

    /**
     * @return {@link #TYPE_WIFI}, {@link #TYPE_MOBILE} or {@link #TYPE_NONE}
     */
    public static int getConnectType(Context context) {
        // Any negative value means not read yet; after the first read the value always stays
        // between 0 and 2.
        if (mConnectType < 0) {
            updateNetWorkState(context);
        }
        return mConnectType;
    }

    /**
     * Reads the active network again.
     */
    public static void updateNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as TYPE_NONE.
        if (info == null || !info.isConnected()) {
            mConnectType = TYPE_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mConnectType = TYPE_WIFI;
        } else {
            mConnectType = TYPE_MOBILE;
        }
    }
}
