package com.jalmetor.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalmetor.NetLib.FudaoNetlib;

/**
 * Follows the device's network: when it comes back and the tutoring connection is down, connects
 * again; when it is lost, drops the connection.
 */
public class NetworkStateFudaoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        FudaoNetlib netlib = FudaoNetlib.getInstance();
        if (info != null && info.isConnected()) {
            if (!netlib.isConnected()) {
                netlib.reconnect();
            }
        } else {
            netlib.disconnect();
        }
    }
}
