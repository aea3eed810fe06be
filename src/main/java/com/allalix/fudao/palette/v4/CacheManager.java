/*
 * Keeps a cache root with two subdirectories, one for full-size page layers and one for reduced
 * thumbnails, and writes bitmaps into them through BitmapSaver. init must run first, because until
 * then the directory fields are null and every lookup, listing and save depends on them.
 * Thumbnails are named by page index, while origin files take whatever name the caller passes.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;
import com.allalix.fudao.palette.v4.bitmap.BitmapSaver;

import java.io.File;

// 定义Palette的缓存目录和缓存方法, 需要被初始化
public class CacheManager {
    private File cacheRoot;
    // 保存的原始大小笔迹和图片
    private File originDir;
    // 保存的略缩图
    private File thumbnailDir;

    private File getThumbnailFile(String fileName) {
        return new File(thumbnailDir, fileName);
    }

    File getOriginFile(String fileName) {
        return new File(originDir, fileName);
    }

    public File[] listThumbnails() {
        // listFiles returns null when the directory can't be read as a directory.
        return thumbnailDir.listFiles();
    }

    void saveOriginBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        File file = this.getOriginFile(fileName);
        BitmapSaver.saveBitmap(file, bitmap, format);
    }

    // 保存缩略图
    void saveThumbnail(Bitmap bitmap, int pageIndex, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        // The thumbnail name is the bare page index, so page 3 becomes "3", and any older file of
        // that name is deleted first.
        File file = this.getThumbnailFile("" + pageIndex);
        if (file.exists()) {
            file.delete();
        }
        // Scales each side to 30% and truncates, so 1000x1400 becomes 300x420.
        Bitmap thumbnailBitmap = BitmapSaver.scaleBitmap(bitmap,
                (int) (0.3 * bitmap.getWidth()),
                (int) (0.3 * bitmap.getHeight())
        );
        BitmapSaver.saveBitmap(file, thumbnailBitmap, format);
        // Both the source bitmap and the scaled one go back to the pool, so the caller must not
        // use the passed bitmap after this call.
        GlideBitmapPool.releaseBitmap(bitmap);
        GlideBitmapPool.releaseBitmap(thumbnailBitmap);
    }

    public void init(String cacheDir) {
        // A null or empty path is rejected with an exception rather than replaced by a default.
        if (TextUtils.isEmpty(cacheDir)) {
            throw new IllegalStateException("cache dir can not be null or empty");
        }
        cacheRoot = new File(cacheDir);
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
        originDir = new File(cacheRoot, "origin");
        if (!originDir.exists()) {
            originDir.mkdirs();
        }
        thumbnailDir = new File(cacheRoot, "thumbnail");
        if (!thumbnailDir.exists()) {
            thumbnailDir.mkdirs();
        }
    }
}
