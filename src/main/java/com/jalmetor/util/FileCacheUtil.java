package com.jalmetor.util;

import android.os.Environment;

import java.io.File;

/** The client's files on the SD card: resources, drawings and common phrases. */
public class FileCacheUtil {

    public static File getCacheDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "dravotec/" + name);
        dir.mkdirs();
        return dir;
    }

    /** Empties the pages a drawing board saved for a restart. */
    public static void clearDrawCache() {
        deleteChildren(getCacheDir("draw"));
    }

    static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
