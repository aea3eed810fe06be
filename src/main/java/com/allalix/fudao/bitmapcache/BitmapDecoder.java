/*
 * Decodes image files into bitmaps while reusing memory from the shared bitmap pool. Each decode
 * reads only the bounds first and then picks a sample size. It asks GlideBitmapPool for a bitmap
 * at the full bounds and installs it as inBitmap when canUseForInBitmap judges it large enough.
 * The real decode follows, and if it throws, it is retried once without inBitmap. On API levels
 * above 11, non-positive bounds give null.
 */
package com.allalix.fudao.bitmapcache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

@SuppressLint("ObsoleteSdkInt")
public class BitmapDecoder {
    /**
     * Doubles the sample size while half of each dimension, divided by it, still exceeds the
     * request. Example: a 4000x3000 image with a 500x500 request gives halves 2000 and 1500.
     * Dividing 1500 by 1 and by 2 passes, but 1500/4=375 fails, so 4 is returned and the decode is
     * 1000x750. If neither side exceeds the request, 1 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * On KitKat and later, a candidate fits when its allocation is at least the decoded size,
     * computed from the sampled bounds and the candidate's own bytes per pixel. Older releases
     * need identical dimensions and no sampling.
     */
    public static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
            try {
                return byteCount <= candidate.getAllocationByteCount();
            } catch (NullPointerException e) {
                // If the allocation size cannot be read, the row count times the row stride stands
                // in for it.
                return byteCount <= candidate.getHeight() * candidate.getRowBytes();
            }
        } else {
            return candidate.getWidth() == targetOptions.outWidth
                    && candidate.getHeight() == targetOptions.outHeight
                    && targetOptions.inSampleSize == 1;
        }
    }


    /**
     * Maps a config to its bytes per pixel: 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, and 4
     * otherwise, with null treated as ARGB_8888.
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        if (null == config) {
            config = Bitmap.Config.ARGB_8888;
        }
        int mBytesPerPixel = 4;
        switch (config) {
            case ALPHA_8:
                mBytesPerPixel = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                mBytesPerPixel = 2;
                break;
            default:
                mBytesPerPixel = 4;
                break;
        }

        return mBytesPerPixel;
    }


    public static Bitmap decodeFile(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, which the
        // pool lookup and size checks need.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        if (Build.VERSION.SDK_INT > 11) {
            options.inMutable = true;

            // A bounds pass that could not read the file leaves the sizes non-positive, so nothing
            // is decoded.
            if (options.outWidth <= 0) {
                return null;
            }

            if (options.outHeight <= 0) {
                return null;
            }

            // The sample size here is 1, so a candidate at full bounds matches the decoded size
            // exactly.
            Bitmap candidate = GlideBitmapPool.getBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
            if (canUseForInBitmap(candidate, options)) {
                options.inBitmap = candidate;
            }
        }
        // Must be cleared before the real decode, or BitmapFactory would again return no pixels.
        options.inJustDecodeBounds = false;

        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Exception ex) {
            // A reused bitmap the decoder rejects makes it throw. Dropping inBitmap lets the retry
            // allocate fresh, while a second failure propagates.
            if (Build.VERSION.SDK_INT > 11) {
                options.inBitmap = null;
            }
            return BitmapFactory.decodeFile(filePath, options);
        }
    }

    /**
     * Same flow as decodeFile, but the sample size is derived from targetWidth and targetHeight,
     * so the result is near the target size rather than the full image.
     */
    public static Bitmap decodeSampledFile(String key, int targetWidth, int targetHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(key, options);
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        if (Build.VERSION.SDK_INT > 11) {
            options.inMutable = true;

            if (options.outWidth <= 0) {
                return null;
            }

            if (options.outHeight <= 0) {
                return null;
            }

            // Requested at full bounds, which is at least the sampled size. Before KitKat,
            // canUseForInBitmap rejects it whenever the sample size is above 1.
            Bitmap candidate = GlideBitmapPool.getBitmap(options.outWidth, options.outHeight,
                    options.inPreferredConfig);
            if (null != candidate) {
                if (canUseForInBitmap(candidate, options)) {
                    options.inBitmap = candidate;
                }
            }
        }

        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(key, options);
        } catch (Exception ex) {
            if (Build.VERSION.SDK_INT > 11) {
                options.inBitmap = null;
            }
            return BitmapFactory.decodeFile(key, options);
        }
    }
}
