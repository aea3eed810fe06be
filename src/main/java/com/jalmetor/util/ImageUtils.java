package com.jalmetor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Picture helpers of the tutoring screen. */
public class ImageUtils {
    private static final int SHADOW = 6;

    /** The picture on a soft grey shadow, SHADOW pixels to the right and below. */
    public static Bitmap shadowBitmap(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth() + SHADOW, src.getHeight() + SHADOW, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint shadow = new Paint();
        shadow.setColor(Color.argb(96, 0, 0, 0));
        canvas.drawRect(SHADOW, SHADOW, out.getWidth(), out.getHeight(), shadow);
        canvas.drawBitmap(src, 0, 0, null);
        return out;
    }

    /** Turns the pixels to grey in place (luma of each). */
    public static void changeToGrayscalePixel(int[] pixels, int width, int height) {
        for (int i = 0; i < width * height && i < pixels.length; i++) {
            int c = pixels[i];
            int y = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            pixels[i] = Color.argb(Color.alpha(c), y, y, y);
        }
    }
}
