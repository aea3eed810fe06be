package com.jalmetor;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen facts of the device the old client runs on. */
public class DravotecConfiguration {
    private final Context context;

    public DravotecConfiguration(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** A pad is a device with a large or extra-large screen. */
    public boolean isPadVersion() {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean theAppIsPadVersion() {
        return isPadVersion();
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
