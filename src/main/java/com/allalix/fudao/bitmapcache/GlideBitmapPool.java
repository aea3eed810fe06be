/*
 * Static front over Glide's bitmap pool, shared by the decoder and IntArrayPool. initPool must run
 * before any other method except clearMemory, which returns early while no pool is set. The
 * getters retry once after emptying both pools when the first pool request throws.
 */
package com.allalix.fudao.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class GlideBitmapPool {
    private static BitmapPool pool;

    public static void clearMemory() {
        if (null == pool) {
            return;
        }
        pool.clearMemory();
        IntArrayPool.trimCache(0);
    }

    /**
     * Returns a pooled bitmap of matching width, height and config with source drawn at the
     * origin; source itself is left untouched.
     */
    public static Bitmap copyBitmap(Bitmap source) {
        Bitmap target = pool.get(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas newCanvas = new Canvas(target);
        newCanvas.drawBitmap(source, 0, 0, null);
        return target;
    }

    public static Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        // Before KitKat, ARGB_8888 requests are served as ARGB_4444, halving the bytes per pixel.
        if (Bitmap.Config.ARGB_8888 == config && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            config = Bitmap.Config.ARGB_4444;
        }
        try {
            return pool.get(width, height, config);
        } catch (Throwable ex) {
            // Any failure, such as running out of memory, empties both pools before the single
            // retry below, whose own failure reaches the caller.
            IntArrayPool.trimCache(0);
            GlideBitmapPool.clearMemory();
        }
        return pool.get(width, height, config);
    }

    public static Bitmap getArgbBitmap(int width, int height) {
        try {
            return pool.get(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable ex) {
            IntArrayPool.trimCache(0);
            GlideBitmapPool.clearMemory();
        }
        return pool.get(width, height, Bitmap.Config.ARGB_8888);
    }

    public static void initPool(Context context) {
        pool = Glide.get(context).getBitmapPool();
    }

    /**
     * Recycled bitmaps are skipped; others go back to the pool for reuse, so the caller must stop
     * using them.
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            return;
        }
        pool.put(bitmap);
    }

    public static void trimMemory(int size) {
        pool.trimMemory(size);
    }
}
