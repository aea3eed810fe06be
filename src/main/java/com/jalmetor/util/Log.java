package com.jalmetor.util;

/** The old client's log, under one tag. */
public class Log {
    private static final String TAG = "Dravotec";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
