package com.allalix.fudao.v4;

import android.os.Environment;

import java.io.File;

/**
 * Where the classroom keeps its files (whiteboard pages, op records, logs).
 */
public final class FileCacheUtil {

    private FileCacheUtil() {
    }

    /**
     * The "fudao" folder on external storage, created if needed; null when the storage is not
     * mounted or the folder cannot be made.
     */
    public static File getRootDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "fudao");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
