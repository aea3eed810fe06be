/*
 * Writes a bitmap to a file through a memory mapping, and shrinks bitmaps to fit a target box.
 * saveBitmap compresses the whole image into memory, sizes the file to exactly that many bytes and
 * copies them in through a read-write mapping. scaleBitmap asks computeScale for one divisor
 * shared by both sides, so the aspect ratio is kept, and returns the source itself when no shrink
 * is needed.
 */
package com.allalix.fudao.palette.v4.bitmap;

import android.graphics.Bitmap;

import com.allalix.fudao.palette.v4.PaletteLog;

import app.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Description：保存位图
 */
public class BitmapSaver {

    /**
     * A null file or bitmap, a failed file creation or a failed compress returns without writing.
     * An IOException is logged and not thrown, so the method gives the caller no signal of
     * failure.
     */
    public static void saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (file == null || bitmap == null) {
            return;
        }
        RandomAccessFile raf = null;
        ByteArrayOutputStream baos = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return;
                }
            }
            baos = new ByteArrayOutputStream();
            // A false return from compress writes nothing, and a file created just above is left
            // empty.
            if (bitmap.compress(format, 100, baos)) {
                raf = new RandomAccessFile(file, "rw");
                // The file is set to the compressed length and mapped at that length, and the
                // compressed bytes are written from offset 0.
                byte[] data = baos.toByteArray();
                // Truncating to the new length keeps bytes of an older, longer file from remaining
                // past the end of the new data.
                raf.setLength(data.length);
                MappedByteBuffer mappedByteBuffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, data.length);
                mappedByteBuffer.put(data);
                // force pushes the mapped changes to storage before the file is closed in finally.
                mappedByteBuffer.force();
                mappedByteBuffer.load();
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
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    AppLogger.d(e);
                }
            }

        }


    }

    /**
     * Example: a 1000x500 source with target 200x200 gives ratios 5 and 2.5, so scale is 5 and the
     * result is 200x100. A caller may get back the same instance it passed in.
     */
    public static Bitmap scaleBitmap(Bitmap src, int targetWidth, int targetHeight) {
        float scale = computeScale(src.getWidth(), src.getHeight(), targetWidth, targetHeight);
        // 避免放大的情况发生
        if (scale <= 1 || targetHeight <= 0 || targetWidth <= 0) {
            return src;
        }
        // The int cast truncates, so 333 / 2 gives 166.
        int scaleW = (int) (src.getWidth() / scale);
        int scaleH = (int) (src.getHeight() / scale);
        return Bitmap.createScaledBitmap(src, scaleW, scaleH, true);
    }

    /**
     * Returns the larger of the two origin/target ratios when either side exceeds its target, and
     * 1 otherwise.
     */
    private static float computeScale(int originWidth, int originHeight, int targetWidth, int targetHeight) {
        float scale;
        if (originHeight > targetHeight || originWidth > targetWidth) {
            final float widthScale = (float) originWidth / targetWidth;
            final float heightScale = (float) originHeight / targetHeight;
            scale = widthScale > heightScale ? widthScale : heightScale;
        } else {
            scale = 1;
        }
        // Clamps the result to at least 1, so the caller never enlarges.
        if (scale < 1) {
            scale = 1;
        }
        return scale;
    }

}
