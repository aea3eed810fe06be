package com.jalmetor.NetLib.process;

import android.content.Context;

/** The server's answer to StopAudio: "StopAudioRes|0" when the recording stopped, else the failure's code. */
public class StopAudioResProcessor extends StartAudioResProcessor {

    public StopAudioResProcessor(Context context, Runnable success) {
        super(context, success);
    }

    @Override
    public String getProcessorType() {
        return "StopAudioRes";
    }
}
