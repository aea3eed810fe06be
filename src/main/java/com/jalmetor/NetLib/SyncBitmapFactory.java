/*
 * Shrinks a local bitmap into remote units by dividing both sides by the board's scale, encodes it
 * as PNG in Base64 and wraps it as an image package whose rectangle starts at offsetY.
 */
package com.jalmetor.NetLib;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Makes the image package of a bitmap inserted at offsetY (remote units): shrunk by the board's scale. */
public class SyncBitmapFactory {
    private final Bitmap bitmap;
    private final float scale;
    private final int offsetY;

    public SyncBitmapFactory(Bitmap bitmap, float scale, int offsetY) {
        this.bitmap = bitmap;
        this.scale = scale;
        this.offsetY = offsetY;
    }

    public SyncCoData makeSyncData() {
        // Both sides are at least 1 because createScaledBitmap rejects zero sizes; e.g. a 400x300
        // bitmap at scale 2 gives 200x150.
        int w = Math.max(1, (int) (bitmap.getWidth() / scale));
        int h = Math.max(1, (int) (bitmap.getHeight() / scale));
        Bitmap out = Bitmap.createScaledBitmap(bitmap, w, h, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // createScaledBitmap can return the source itself when the size is unchanged, and the
        // caller's bitmap must stay usable.
        if (out != bitmap) {
            out.recycle();
        }
        return new SyncCoData(SyncCoData.TYPE_IMAGE, new Rect(0, offsetY, w, offsetY + h),
                Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }
}
