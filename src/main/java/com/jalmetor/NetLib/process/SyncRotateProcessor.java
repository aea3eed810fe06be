/*
 * Handles the peer's rotate package. It parses the content, then hands the result to the
 * activity's rotate runnable, which runs on the main thread through a Handler on the main Looper.
 */
package com.jalmetor.NetLib.process;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.SyncRotatePkg;
import com.jalmetor.fudao.FudaoActivity;

/** The peer rotated an area of the board. */
public class SyncRotateProcessor implements Processable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FudaoActivity.SyncRotateRunnable runnable;

    public SyncRotateProcessor(FudaoActivity.SyncRotateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        // The package is parsed before posting, so the posted task on the main thread receives the
        // finished package.
        SyncRotatePkg rotatePkg = SyncRotatePkg.parse(pack.getPackageContent());
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.setParams(rotatePkg);
                runnable.run();
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return SyncRotatePkg.TYPE;
    }
}
