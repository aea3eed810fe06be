/*
 * Sends a local "changeState" broadcast whose "teacherState" extra is the state's ordinal, so
 * receivers depend on the order of LoginState's constants.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalmetor.Dravotec;

/** Tells the home screen the teacher's connection state ("changeState"). */
final class StateBroadcast {

    static void send(Context context, Dravotec.LoginState state) {
        Intent intent = new Intent("changeState");
        intent.putExtra("teacherState", state.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
