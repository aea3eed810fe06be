package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.util.Log;

/** The server's acknowledgement of an Android client's reconnect; it needs no answer. */
public class AndroidReconnectAckProcessor implements Processable {

    @Override
    public boolean startProcessing(AiPackage pack) {
        Log.i("AndroidReconnectAck " + pack.getPackageContent());
        return true;
    }

    @Override
    public String getProcessorType() {
        return "AndroidReconnectAck";
    }
}
