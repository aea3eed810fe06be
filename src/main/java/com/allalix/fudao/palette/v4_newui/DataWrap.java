/*
 * Holds one rendered item for the page container: an optional bitmap, rotated and locked flags, a
 * data type that defaults to BITMAP, and the time the wrap was created. copy() builds an
 * independent duplicate whose bitmap comes from GlideBitmapPool. setBitmap recycles the previous
 * bitmap if it is still live, so a caller must not keep drawing a bitmap after replacing it in the
 * same wrap.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;

/**
 * 渲染包装数据结构
 */
public class DataWrap {
    private boolean rotated;
    private boolean locked;
    private DataType dataType = DataType.BITMAP;
    private Bitmap bitmap = null;
    private boolean ownsBitmap;
    /**
     * Taken from SystemClock.elapsedRealtime when the wrap is constructed, so it counts time since
     * boot and ignores wall-clock changes; copy() carries it over rather than taking a new
     * reading.
     */
    private long timestamp = SystemClock.elapsedRealtime();

    public DataWrap() {
    }

    /**
     * Returns a new wrap with the same flags, type and timestamp. A non-null bitmap goes through
     * GlideBitmapPool.copyBitmap, and a null bitmap stays null.
     */
    public DataWrap copy() {
        DataWrap dataWrap = new DataWrap();
        if (bitmap != null) {
            dataWrap.bitmap = GlideBitmapPool.copyBitmap(bitmap);
        }
        dataWrap.rotated = rotated;
        dataWrap.locked = locked;
        dataWrap.dataType = dataType;
        dataWrap.ownsBitmap = ownsBitmap;
        dataWrap.timestamp = timestamp;
        return dataWrap;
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

    public boolean isLocked() {
        return locked;
    }

    public void setBitmap(Bitmap bitmap) {
        // The check on isRecycled avoids recycling the same bitmap twice, and a null old bitmap is
        // simply replaced.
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

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public DataWrap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static enum DataType {
        BITMAP, ROTATE

    }
}
