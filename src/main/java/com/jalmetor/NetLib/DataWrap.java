package com.jalmetor.NetLib;

/** Pixels of an image on the board (RGB, row by row) and the id it was inserted under. */
public class DataWrap {
    private final int[] pixels;
    private long dataId;

    public DataWrap(int[] pixels) {
        this.pixels = pixels;
    }

    public int[] getPixels() {
        return pixels;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
}
