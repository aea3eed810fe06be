package com.jalmetor.util;

import android.content.Context;
import android.widget.Toast;

/** Toasts; a null context uses the application of the last context shown. */
public class ToastUtil {
    private static Context appContext;

    public static void ShowShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void ShowLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void ShowLong(Context context, int resId) {
        ShowLong(context, context.getString(resId));
    }

    private static void show(Context context, String text, int duration) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext != null) {
            Toast.makeText(appContext, text, duration).show();
        }
    }
}
