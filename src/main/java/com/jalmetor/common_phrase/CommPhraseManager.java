package com.jalmetor.common_phrase;

import android.graphics.Bitmap;

import com.jalmetor.util.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The teacher's common phrases: each is a drawn picture (its cover, "n.png") and its strokes
 * ("n.txt") in the phrase folder, newest first.
 */
public class CommPhraseManager {

    private static File dir() {
        return FileCacheUtil.getCacheDir("phrase");
    }

    public static String[] getPhraseCovers() {
        String[] names = dir().list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        int count = 0;
        String[] covers = new String[names.length];
        for (int i = names.length - 1; i >= 0; i--) {
            if (names[i].endsWith(".png")) {
                covers[count++] = new File(dir(), names[i]).getPath();
            }
        }
        return Arrays.copyOf(covers, count);
    }

    /** Returns false when nothing is drawn or the files cannot be written. */
    public static boolean savePhrase(Bitmap cover, String recordLines) {
        if (cover == null) {
            return false;
        }
        String name = String.format("%015d", System.currentTimeMillis());
        try {
            FileOutputStream png = new FileOutputStream(new File(dir(), name + ".png"));
            boolean written = cover.compress(Bitmap.CompressFormat.PNG, 100, png);
            png.close();
            FileOutputStream lines = new FileOutputStream(new File(dir(), name + ".txt"));
            lines.write(recordLines.getBytes("UTF-8"));
            lines.close();
            return written;
        } catch (IOException e) {
            return false;
        }
    }
}
