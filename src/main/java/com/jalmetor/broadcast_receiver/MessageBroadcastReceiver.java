package com.jalmetor.broadcast_receiver;

import android.content.BroadcastReceiver;

/** Receives the message service's ordered broadcast "com.dravotec.messageservice.broadcast". */
public abstract class MessageBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.dravotec.messageservice.broadcast";
}
