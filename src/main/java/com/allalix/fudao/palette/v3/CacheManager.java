/*
 * Keeps page bitmaps on disk under a root directory, with an origin folder for full-size files and
 * a thumbnail folder for scaled copies. setCacheDir must run before any other method, because the
 * directory fields stay null until then. Thumbnails are named by page number and shrunk to 30
 * percent of each side before they are written.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;
import com.allalix.fudao.palette.v3.utils.BitmapFileUtils;

import java.io.File;

public class CacheManager {
    private File rootDir;
    private File thumbnailDir;
    private File originDir;

    private File thumbnailFile(String pageNum) {
        return new File(thumbnailDir, pageNum);
    }

    File originFile(String file) {
        return new File(originDir, file);
    }

    /**
     * Returns null if the thumbnail directory cannot be listed, as File.listFiles does.
     */
    public File[] listThumbnails() {
        return thumbnailDir.listFiles();
    }

    void saveOrigin(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        BitmapFileUtils.saveBitmap(originFile(fileName), bitmap, format);
    }

    void saveThumbnail(Bitmap bitmap, int pageNum, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        File outFile = thumbnailFile("" + pageNum);
        // An existing thumbnail for the page is deleted first, so the new one fully replaces it.
        if (outFile.exists()) {
            outFile.delete();
        }
        // Each scaled side is truncated, so a 1000 by 701 bitmap gives a 300 by 210 thumbnail.
        Bitmap thumbnail = BitmapFileUtils.scaleBitmap(bitmap, (int) (bitmap.getWidth() * 0.3d), (int) (bitmap.getHeight() * 0.3d));
        BitmapFileUtils.saveBitmap(outFile, thumbnail, format);
        // Both the passed bitmap and its scaled copy go to GlideBitmapPool.releaseBitmap, so
        // callers must not use the passed bitmap after this returns.
        GlideBitmapPool.releaseBitmap(bitmap);
        GlideBitmapPool.releaseBitmap(thumbnail);
    }

    public void setCacheDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            this.rootDir = new File(dir);
            if (!this.rootDir.exists()) {
                this.rootDir.mkdirs();
            }
            this.originDir = new File(this.rootDir, "origin");
            if (!this.originDir.exists()) {
                this.originDir.mkdirs();
            }
            this.thumbnailDir = new File(this.rootDir, "thumbnail");
            if (!this.thumbnailDir.exists()) {
                this.thumbnailDir.mkdirs();
            }
            return;
        }
        // A null or empty path ends here, and the directory fields keep their earlier values.
        throw new IllegalStateException("cache dir can not be null or empty");
    }
}
