/*
 * Parses a stroke package, scales it by the activity's current scale on the calling thread and
 * passes the scaled lines to the runnable on the main thread, which sets and runs them together.
 */
package com.jalmetor.NetLib.process;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.fudao.DrawLinesPkg;
import com.jalmetor.fudao.FudaoActivity;

/** A stroke in remote units: scaled to local pixels by the screen's scale and drawn on the main thread. */
public class SyncDrawProcessor implements Processable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FudaoActivity.SyncDrawlineRunnable runnable;
    private final FudaoActivity activity;

    public SyncDrawProcessor(FudaoActivity.SyncDrawlineRunnable runnable, FudaoActivity activity) {
        this.runnable = runnable;
        this.activity = activity;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        DrawLines lines = DrawLinesPkg.parseLinesContent(pack.getPackageContent());
        // The scale is read when the package arrives, so a later change of scale does not affect
        // strokes already received.
        lines.scaleLines(activity.getXScale());
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.setParams(lines);
                runnable.run();
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return DrawLinesPkg.TYPE;
    }
}
