/*
 * Reads a four-field rectangle and passes it, still in remote units, to the runnable on the main
 * thread with null as its second parameter.
 */
package com.jalmetor.NetLib.process;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.fudao.FudaoActivity;

/** The peer opened a dock area ("SyncDockView|l#t#r#b", remote units) or closed, maximized or minimized it. */
public class SyncDockViewProcessor implements Processable {
    public static final String TYPE = "SyncDockView";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FudaoActivity.SyncDockViewRunnable runnable;

    public SyncDockViewProcessor(FudaoActivity.SyncDockViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        String[] p = pack.getPackageContent().split("#");
        // Needs four numeric fields: fewer throw ArrayIndexOutOfBoundsException and non-numbers
        // NumberFormatException, on the calling thread before anything is posted.
        Rect rect = new Rect(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
                Integer.parseInt(p[3]));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // setParams and run happen together in one posted task, so each package's
                // rectangle is run before the next one is set.
                runnable.setParams(rect, null);
                runnable.run();
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return TYPE;
    }
}
