/*
 * On each broadcast it receives, it logs a marker line and has NetworkUtils refresh its network
 * state from the receiving context; which broadcasts arrive depends on how the receiver is
 * registered.
 */
package com.pelrorel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrorel.utils.NetworkUtils;

public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetStateReceiver", "NetStateReceiver------------------------------------");

        NetworkUtils.updateNetWorkState(context);
    }

}
