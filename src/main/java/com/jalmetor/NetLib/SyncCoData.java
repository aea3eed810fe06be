/*
 * Holds an image placed on the board as a rectangle in remote units plus Base64 PNG text, and
 * converts between that and a package's content: parse reads the five '#' fields,
 * getPackageContent writes them back in the same order, and decodeBitmap turns the text into a
 * Bitmap.
 */
package com.jalmetor.NetLib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Base64;

/**
 * An image put on the board, in remote units: "SyncImage|left#top#right#bottom#png-base64" (or
 * "SyncData|…" for content drawn in the dock view).
 */
public class SyncCoData extends AbstractSendable {
    public static final String TYPE_IMAGE = "SyncImage";
    public static final String TYPE_DATA = "SyncData";

    private final String type;
    private final Rect rect;
    private final String png;

    public SyncCoData(String type, Rect rect, String png) {
        this.type = type;
        this.rect = rect;
        this.png = png;
    }

    /** Reads a package's content; null when it is not "l#t#r#b#png". */
    public static SyncCoData parse(String type, String content) {
        String[] parts = content.split("#");
        // Fewer than five fields gives null and extra fields are ignored; non-numeric coordinates
        // throw NumberFormatException. Base64 has no '#', so the PNG text stays whole in parts[4].
        if (parts.length < 5) {
            return null;
        }
        Rect rect = new Rect(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        return new SyncCoData(type, rect, parts[4]);
    }

    public Rect getRect() {
        // Returns the same Rect instance, so a caller that changes it changes this package's
        // rectangle.
        return rect;
    }

    public Bitmap decodeBitmap() {
        byte[] bytes = Base64.decode(png, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public String getPackageType() {
        return type;
    }

    @Override
    public String getPackageContent() {
        return rect.left + "#" + rect.top + "#" + rect.right + "#" + rect.bottom + "#" + png;
    }
}
