/*
 * Manages the files in the "res" cache directory through one shared instance. It can delete them
 * all, delete one by name, or trim the directory to about 50 MB by keeping the newest files.
 */
package com.jalmetor.resource;

import com.jalmetor.util.FileCacheUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** Empties the resource cache, or trims it to its newest files. */
public class ResCacheClearManager {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private static final long MAX_CACHE_BYTES = 50L * 1024 * 1024;
    private static final ResCacheClearManager INSTANCE = new ResCacheClearManager();

    public static ResCacheClearManager getInstance() {
        return INSTANCE;
    }

    public void clearAllResCache() {
        File[] files = FileCacheUtil.getCacheDir("res").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Deletes the oldest files until the cache is under its size. */
    public void clearOverflowResCache() {
        File[] files = FileCacheUtil.getCacheDir("res").listFiles();
        if (files == null) {
            return;
        }
        // Sorted newest first, so the running total counts from the newest file down.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
            // A deleted file's size stays in the total, so every older file after it is deleted as
            // well. Example: files of 30 MB, 25 MB and 1 MB, newest first, give totals of 30, 55
            // and 56, so the 25 MB and 1 MB files go.
            if (total > MAX_CACHE_BYTES) {
                file.delete();
            }
        }
    }

    public void deleteFile(String fileName) {
        // Only the last part of fileName is used, so both a full path from the loader and a bare
        // name point into the cache directory.
        new File(FileCacheUtil.getCacheDir("res"), new File(fileName).getName()).delete();
    }
}
