/*
 * Image compressor contract: an Application-based init, file-to-file compression that takes a
 * unique name, and Bitmap-to-file compression that returns a boolean result.
 */
package com.allalix.fudao.common.bitmapcompress;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;

public interface Compressor {

    /**
     * 初始化压缩器
     */
    void init(Application pApplication);

    /**
     * 压缩文件
     *
     * @param file 要压缩的图片
     * @return 压缩后的图片
     */
    File compressToFile(File file, String uniqueName);

    boolean compress(Bitmap bitmap, File targetFile);

}
