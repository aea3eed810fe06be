/*
 * Image compressor contract: init takes the Application, compressFile writes a file to an output
 * path, and compressBitmap writes a bitmap into a file.
 */
package com.allalix.fudao.bitmapcompress;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;

public interface Compressor {
    void init(Application application);

    File compressFile(File file, String outputPath);

    boolean compressBitmap(Bitmap bitmap, File file);
}
