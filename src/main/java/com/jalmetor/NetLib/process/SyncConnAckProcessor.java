package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.util.Log;

/** The server's acknowledgement of the drawing-sync connection; it needs no answer. */
public class SyncConnAckProcessor implements Processable {

    @Override
    public boolean startProcessing(AiPackage pack) {
        Log.i("SyncConnAck " + pack.getPackageContent());
        return true;
    }

    @Override
    public String getProcessorType() {
        return "SyncConnAck";
    }
}
