/*
 * Keeps each phrase as a pair of files in the "phrase" cache folder, both named after a 15-digit,
 * zero-padded millisecond count. savePhrase writes the cover PNG, then the stroke text that
 * phraseLines builds from the board's record lines. phraseLines parses every stroke, merges their
 * bounds and shifts the strokes to that box's corner. getPhraseCovers lists the folder and returns
 * only the cover paths.
 */
package com.jalmetor.common_phrase;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.fudao.DrawLinesPkg;

import com.jalmetor.util.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The teacher's common phrases: each is a drawn picture (its cover, "n.txt_cover.png") and its
 * strokes ("n.txt": a first line "left#top#right#bottom" of their bounds, then one stroke record a
 * line, moved to start at 0,0) in the phrase folder, newest first.
 */
public class CommPhraseManager {

    private static File dir() {
        return FileCacheUtil.getCacheDir("phrase");
    }

    /**
     * list() returns null when the folder cannot be read. The names have a fixed width and zero
     * padding, so "000000000000999" sorts before "000000000001000". Walking the sorted array
     * backwards therefore gives newest first. Only the ".png" covers are kept; copyOf trims the
     * unused tail of the array.
     */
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
        // The zero padding keeps string order equal to numeric order, which getPhraseCovers relies
        // on.
        String name = String.format("%015d", System.currentTimeMillis());
        try {
            FileOutputStream png = new FileOutputStream(new File(dir(), name + ".txt_cover.png"));
            // The result reports only the PNG encoding; the .txt is written either way, and an
            // IOException from either stream returns false.
            boolean written = cover.compress(Bitmap.CompressFormat.PNG, 100, png);
            png.close();
            FileOutputStream lines = new FileOutputStream(new File(dir(), name + ".txt"));
            lines.write(phraseLines(recordLines).getBytes("UTF-8"));
            lines.close();
            return written;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A line counts as a stroke only when ':' appears after its first character, so the empty text
     * after the last newline is skipped. Example: strokes spanning x 30..130 and y 50..90 give the
     * header "0#0#100#40", and point (30,50) becomes (0,0). With no strokes, the header is
     * "0#0#0#0".
     */
    private static String phraseLines(String recordLines) {
        List<DrawLines> strokes = new ArrayList<DrawLines>();
        Rect bounds = null;
        for (String line : recordLines.split("\n")) {
            if (line.indexOf(':') > 0) {
                DrawLines stroke = DrawLinesPkg.parseLinesContent(line);
                strokes.add(stroke);
                if (bounds == null) {
                    bounds = stroke.computeBounds();
                } else {
                    bounds.union(stroke.computeBounds());
                }
            }
        }
        if (bounds == null) {
            bounds = new Rect();
        }
        StringBuilder out = new StringBuilder().append(0).append('#').append(0).append('#')
                .append(bounds.width()).append('#').append(bounds.height()).append('\n');
        for (DrawLines stroke : strokes) {
            stroke.offsetPoints(-bounds.left, -bounds.top);
            out.append(new DrawLinesPkg(stroke).getPackageContent()).append('\n');
        }
        return out.toString();
    }
}
