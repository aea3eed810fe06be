/*
 * Writes page images under one cache root, which holds an origin subdirectory for full layers and
 * a thumbnail subdirectory for scaled previews. PageView calls saveOriginal and saveThumbnail from
 * a background thread, and FileLoader reads files back through originFile. setCacheDir has to run
 * first, because it is what sets all three directory fields.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;
import com.allalix.fudao.palette.v4.bitmap.BitmapSaver;

import java.io.File;

public class CacheManager {
    private File rootDir;
    private File originDir;
    private File thumbnailDir;

    private File thumbnailFile(String name) {
        return new File(thumbnailDir, name);
    }

    File originFile(String name) {
        return new File(originDir, name);
    }

    public File[] listThumbnails() {
        return thumbnailDir.listFiles();
    }

    void saveOriginal(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        File originFile = originFile(fileName);
        BitmapSaver.saveBitmap(originFile, bitmap, format);
    }

    /**
     * Thumbnails are named by page number alone, so page 7 writes a file called 7 and replaces any
     * earlier one. The size is truncated to ints, so 1001x1500 scales to 300x450. Both the source
     * and the scaled copy go back to GlideBitmapPool, so the caller must not touch bitmap
     * afterwards.
     */
    void saveThumbnail(final Bitmap bitmap, final int pageNum, final Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        File thumbFile = thumbnailFile(pageNum + "");
        if (thumbFile.exists()) {
            thumbFile.delete();
        }
        // 缩小0.3倍
        Bitmap thumbnail = BitmapSaver.scaleBitmap(bitmap, (int) (bitmap.getWidth() * 0.3), (int) (bitmap.getHeight() * 0.3));
        BitmapSaver.saveBitmap(thumbFile, thumbnail, format);
        GlideBitmapPool.releaseBitmap(bitmap);
        GlideBitmapPool.releaseBitmap(thumbnail);
    }

    public void setCacheDir(String cacheDir) {
        // Null or empty input throws, and the results of the mkdirs calls are not checked.
        if (TextUtils.isEmpty(cacheDir)) {
            throw new IllegalStateException("cache dir can not be null or empty");
        }
        rootDir = new File(cacheDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        originDir = new File(rootDir, "origin");
        if (!originDir.exists()) {
            originDir.mkdirs();
        }

        thumbnailDir = new File(rootDir, "thumbnail");
        if (!thumbnailDir.exists()) {
            thumbnailDir.mkdirs();
        }
    }
}
