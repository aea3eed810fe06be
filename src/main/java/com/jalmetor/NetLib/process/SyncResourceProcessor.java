package com.jalmetor.NetLib.process;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.SyncResourceData;
import com.jalmetor.fudao.FudaoActivity;

/** The peer inserted a whole resource: its URL goes to the runnable, which loads and draws it. */
public class SyncResourceProcessor implements Processable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FudaoActivity.SyncResourceRunnable runnable;
    private final FudaoActivity activity;

    public SyncResourceProcessor(FudaoActivity.SyncResourceRunnable runnable, FudaoActivity activity) {
        this.runnable = runnable;
        this.activity = activity;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        // A resource still being drawn is finished first, so pages are not drawn over each other.
        activity.waitForDrawPdfFinish();
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.setParams(pack.getPackageContent());
                runnable.run();
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return SyncResourceData.TYPE;
    }
}
