/*
 * Turns the login answer's first '#' field into an online or offline state broadcast for the home
 * screen.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;

import com.jalmetor.Dravotec;
import com.jalmetor.NetLib.AiPackage;

/** The answer to the login on the tutoring server: "0" puts the teacher online. */
public class LoginResProcessor implements Processable {
    private final Context context;

    public LoginResProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        // Only a first field of exactly "0" counts as success; empty or any other content
        // broadcasts OFFLINE.
        boolean ok = "0".equals(pack.getPackageContent().split("#")[0]);
        StateBroadcast.send(context, ok ? Dravotec.LoginState.ONLINE : Dravotec.LoginState.OFFLINE);
        return true;
    }

    @Override
    public String getProcessorType() {
        return "LoginRes";
    }
}
