/*
 * Parses an image package, scales its rectangle and bitmap from remote to local pixels on the
 * calling thread, copies the pixels into a DataWrap and hands pixels, target and source rectangles
 * to the runnable on the main thread.
 */
package com.jalmetor.NetLib.process;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.NetLib.SyncCoData;
import com.jalmetor.fudao.FudaoActivity;

/** The peer drew in its dock view (its content as an image): scaled to local pixels and handed to the runnable on the main thread. */
public class SyncDataProcessor implements Processable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FudaoActivity.SyncDataRunnable runnable;
    private final float xScale;

    public SyncDataProcessor(FudaoActivity.SyncDataRunnable runnable, float xScale) {
        this.runnable = runnable;
        this.xScale = xScale;
    }

    @Override
    public boolean startProcessing(AiPackage pack) {
        SyncCoData data = SyncCoData.parse(pack.getPackageType(), pack.getPackageContent());
        Bitmap remote = data == null ? null : data.decodeBitmap();
        // Unparsable content (fewer than five fields) or an undecodable PNG returns false and
        // nothing is drawn.
        if (remote == null) {
            return false;
        }
        Rect dst = data.getRect();
        // The rectangle is scaled in place; e.g. xScale 2 turns 10,20,110,70 into 20,40,220,140,
        // and the bitmap becomes 200x100.
        dst.set((int) (dst.left * xScale), (int) (dst.top * xScale), (int) (dst.right * xScale),
                (int) (dst.bottom * xScale));
        Bitmap local = Bitmap.createScaledBitmap(remote, Math.max(1, dst.width()), Math.max(1, dst.height()), true);
        // Row by row, one int per pixel: 200x100 gives 20000 entries.
        int[] pixels = new int[local.getWidth() * local.getHeight()];
        local.getPixels(pixels, 0, local.getWidth(), 0, 0, local.getWidth(), local.getHeight());
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.setParams(new DataWrap(pixels), dst, new Rect(0, 0, local.getWidth(), local.getHeight()));
                runnable.run();
            }
        });
        return true;
    }

    @Override
    public String getProcessorType() {
        return SyncCoData.TYPE_DATA;
    }
}
