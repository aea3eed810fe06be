/*
 * Writes a bitmap to a file and shrinks bitmaps to fit a target box. saveBitmap compresses into
 * memory at quality 100, then sizes the file to exactly that many bytes and writes them through a
 * memory-mapped region; scaleBitmap keeps the aspect ratio and only ever shrinks.
 */
package com.allalix.fudao.palette.v3.utils;

import android.graphics.Bitmap;

import com.allalix.fudao.palette.v3.PaletteLog;
import app.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BitmapFileUtils {
    public static void saveBitmap(File toSaveFile, Bitmap src, Bitmap.CompressFormat format) {
        if (toSaveFile == null || src == null) {
            return;
        }

        RandomAccessFile raf = null;
        ByteArrayOutputStream bos = null;
        try {
            if (!toSaveFile.exists() && !toSaveFile.createNewFile()) {
                return;
            }
            bos = new ByteArrayOutputStream();
            // If compression fails nothing is written, and a file created above stays empty.
            if (src.compress(format, 100, bos)) {
                raf = new RandomAccessFile(toSaveFile, "rw");
                // The mapped region and the file length match the compressed byte count.
                long size = bos.size();
                // Setting the length truncates any longer old content, so no stale bytes follow
                // the new data.
                raf.setLength(size);
                MappedByteBuffer buffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, size);
                buffer.put(bos.toByteArray());
                // force pushes the mapped bytes to storage before the file is closed.
                buffer.force();
                buffer.load();
            }
        } catch (IOException e) {
            AppLogger.d(e);
            PaletteLog.log("something wrong when save png file.");
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    AppLogger.d(e);
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    AppLogger.d(e);
                }
            }

        }
    }


    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        // A zero target yields an infinite float ratio rather than an exception, and this check
        // then returns src; a ratio of 1 or less means the bitmap already fits.
        float inSampleSize = computeScale(src.getWidth(), src.getHeight(), dstWidth, dstHeight);
        if (inSampleSize<=1F || dstHeight<=0 ||dstWidth<=0){
            return src;
        }
        // Both sides are divided by the same ratio: 2000x1000 into 1000x1000 gives ratio 2 and a
        // 1000x500 result.
        return Bitmap.createScaledBitmap(src,(int) (src.getWidth()/inSampleSize),(int)(src.getHeight()/inSampleSize),true);

    }

    /**
     * Returns the larger of the width and height ratios, at least 1, and 1 when the source already
     * fits in both directions.
     */
    private static float computeScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float widthScale = 1f;
        if (srcHeight > dstHeight || srcWidth > dstWidth) {
            widthScale = srcWidth * 1f / dstWidth;
            float heightScale = srcHeight * 1f / dstHeight;
            widthScale = widthScale > heightScale ? widthScale : heightScale;
        }
        if (widthScale < 1f) {
            widthScale = 1f;
        }
        return widthScale;
    }
}
