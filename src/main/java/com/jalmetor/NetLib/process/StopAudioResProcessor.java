package com.jalmetor.NetLib.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.util.ToastUtil;

/** The server's answer to StopAudio: "StopAudioRes|0" when the recording stopped, else the failure's code. */
public class StopAudioResProcessor implements Processable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Runnable success;

    public StopAudioResProcessor(Context context, Runnable success) {
        this.context = context;
        this.success = success;
    }

    @Override
    public boolean startProcessing(final AiPackage pack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("0".equals(pack.getPackageContent().split("#")[0].trim())) {
                    success.run();
                } else {
                    ToastUtil.ShowShort(context, "录音操作失败：" + pack.getPackageContent());
                }
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return "StopAudioRes";
    }
}
