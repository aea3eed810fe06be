/*
 * Resolves a path under the external storage root and creates a directory or an empty file there
 * when the path is missing. Both methods return the absolute path. Both throw a BaseException
 * subtype when storage is not mounted or creation fails. getResourceDir applies this to the same
 * resource path the Downloader builder uses as its default cache directory.
 */
package com.allalix.fudao.common.cache;

import android.os.Environment;

import com.allalix.fudao.exception.BaseException;
import com.allalix.fudao.exception.ExternalStorageNotAbleException;
import com.allalix.fudao.exception.MakeDirException;

import java.io.File;
import java.io.IOException;

public class ExternalStorage {


    /**
     * 功能描述：在外部存储根目录下创建传入的目录，目录已存在时直接返回
     *
     * @param pThirdPath 第三级目录
     * @return 返回创建成功的目录
     */
    public static String getExternalDir(String pThirdPath) throws BaseException {

        // Only MEDIA_MOUNTED, meaning readable and writable, passes; read-only, unmounted or
        // removed storage throws before any path is built.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new ExternalStorageNotAbleException();
        }
        // The path is resolved under the storage root, so "/dravotec/resource" becomes
        // <root>/dravotec/resource.
        File cacheFile = new File(Environment.getExternalStorageDirectory(), pThirdPath);

        // An existing path is returned as is, even if it is a plain file rather than a directory.
        if (!cacheFile.exists()) {
            // mkdirs also creates missing parent directories; a false return means the directory
            // could not be made.
            boolean result = cacheFile.mkdirs();
            if (!result) {
                throw new MakeDirException();
            }
        }
        return cacheFile.getAbsolutePath();

    }

    public static String createExternalFile(String pThirdPath) throws BaseException, IOException {

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new ExternalStorageNotAbleException();
        }
        File cacheFile = new File(Environment.getExternalStorageDirectory(), pThirdPath);

        if (!cacheFile.exists()) {
            // createNewFile does not create parents, so a missing parent directory makes it throw
            // IOException, which propagates to the caller.
            boolean result = cacheFile.createNewFile();
            if (!result) {
                throw new MakeDirException();
            }
        }
        return cacheFile.getAbsolutePath();

    }


    public static String getResourceDir() throws BaseException {
        return getExternalDir("/dravotec/resource");
    }
}
