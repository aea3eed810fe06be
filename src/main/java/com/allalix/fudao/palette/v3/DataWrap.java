/*
 * Holds one drawing item for the page container: an optional bitmap, erased, selected and locked
 * flags, a type, and the uptime in milliseconds at creation. copy duplicates the bitmap through
 * GlideBitmapPool and carries over every other field, including the timestamp.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;

/**
 * <p>
 * 绘图用数据类
 * </p>
 */
public class DataWrap {
    /**
     * Released and replaced through setBitmap; a copy gets its own bitmap from
     * GlideBitmapPool.copyBitmap.
     */
    private Bitmap bitmap = null;
    /**
     * Set from SystemClock.elapsedRealtime at construction, so it counts time since boot including
     * deep sleep and is not wall-clock time.
     */
    private long timestamp = 0;
    private boolean erased;
    private boolean selected;
    /**
     * Has no accessor here; only copy transfers it to the new wrap.
     */
    private boolean locked;

    public DataWrap() {
        timestamp = SystemClock.elapsedRealtime();
    }

    public DataWrap copy() {
        DataWrap dl = new DataWrap();
        if (bitmap != null) {
            dl.bitmap = GlideBitmapPool.copyBitmap(bitmap);
        }

        dl.erased = erased;
        dl.selected = selected;
        dl.type = type;
        dl.locked = locked;
        dl.timestamp = timestamp;

        return dl;
    }

    public enum DataType {
        BITMAP,
        ROTATE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public DataType getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isErased() {
        return erased;
    }

    public boolean isSelected() {
        return selected;
    }

    private DataType type = DataType.BITMAP;

    /**
     * The previous bitmap is recycled, unless it already was, before the new one is taken, so a
     * bitmap must not be drawn after it has been replaced. Passing null recycles the current
     * bitmap and clears the field.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null) {
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
        }
        this.bitmap = bitmap;
    }

    public void setErased(boolean erased) {
        this.erased = erased;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Takes the same timestamp as the no-argument constructor; setBitmap finds no previous bitmap
     * to recycle here.
     */
    public DataWrap(Bitmap bitmap) {
        timestamp = SystemClock.elapsedRealtime();
        setBitmap(bitmap);
        setType(DataType.BITMAP);
    }
}
