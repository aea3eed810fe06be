/*
 * Holds one Bitmap together with placement flags (full page, rotated), a data type that defaults
 * to BITMAP, and a creation time taken from SystemClock.elapsedRealtime(). Replacing the bitmap
 * through setBitmap recycles the one held before, so the wrapper decides when the bitmap it holds
 * is released.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;

public class DataWrap {
    private boolean fullPage;

    private DataType dataType = DataType.BITMAP;

    private Bitmap bitmap = null;

    private boolean rotated;

    private boolean locked;

    private long timestamp = SystemClock.elapsedRealtime();

    public DataWrap(Bitmap bitmap) {
        setBitmap(bitmap);
        setDataType(DataType.BITMAP);
    }

    public DataWrap() {

    }

    /**
     * The copy takes its bitmap from GlideBitmapPool.copyBitmap and keeps it null when this
     * wrapper has none. Every other field is carried over, including timestamp, so the copy
     * reports the original's creation time rather than its own.
     */
    public DataWrap copy() {
        final DataWrap wrap = new DataWrap();
        if (this.bitmap != null) {
            wrap.bitmap = GlideBitmapPool.copyBitmap(this.bitmap);
        }
        wrap.rotated = this.rotated;
        wrap.fullPage = this.fullPage;
        wrap.dataType = this.dataType;
        wrap.locked = this.locked;
        wrap.timestamp = this.timestamp;
        return wrap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRotated() {
        return rotated;
    }

    public boolean isFullPage() {
        return fullPage;
    }

    /**
     * A previous bitmap that is not yet recycled is recycled before the new one is stored. Any
     * other holder of the old bitmap must not draw it afterwards. Passing null just releases the
     * current bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setFullPage(boolean fullPage) {
        this.fullPage = fullPage;
    }

    public enum DataType {
        BITMAP, ROTATE
    }
}
