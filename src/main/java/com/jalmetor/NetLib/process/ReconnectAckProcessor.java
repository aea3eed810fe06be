/*
 * Broadcasts ONLINE for every ReconnectAck package, whatever its content.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.Dravotec;
import com.jalmetor.NetLib.AiPackage;

/** The server took the teacher back after a reconnect: online again. */
public class ReconnectAckProcessor implements Processable {
    private final Context context;

    public ReconnectAckProcessor(Context context) {
        // Only the application context is kept, as the broadcast needs no screen.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        StateBroadcast.send(context, Dravotec.LoginState.ONLINE);
        return true;
    }

    @Override
    public String getProcessorType() {
        return "ReconnectAck";
    }
}
