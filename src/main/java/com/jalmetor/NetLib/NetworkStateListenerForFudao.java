package com.jalmetor.NetLib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalmetor.Dravotec;

/**
 * Tells the home screen when the teacher's connection drops ("changeState" OFFLINE). During a
 * tutoring session the session screen handles the drop itself, so nothing is sent.
 */
public class NetworkStateListenerForFudao implements FudaoNetlib.NetworkStateListener {
    private final Context context;
    private final boolean inFudao;

    public NetworkStateListenerForFudao(Context context, boolean inFudao) {
        this.context = context.getApplicationContext();
        this.inFudao = inFudao;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        if (!inFudao && Dravotec.isTeacher()) {
            Intent intent = new Intent("changeState");
            intent.putExtra("teacherState", Dravotec.LoginState.OFFLINE.ordinal());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
