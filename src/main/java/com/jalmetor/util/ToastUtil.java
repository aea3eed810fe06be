/*
 * Shows plain toasts with the application context of the last non-null context passed in. A caller
 * without a context can therefore show one once an earlier call supplied a context; before that, a
 * null context shows nothing. The icon toast builds its own row of image and text and needs a real
 * context.
 */
package com.jalmetor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts; a null context uses the application of the last context shown. */
public class ToastUtil {
    /**
     * Static and updated by each call that has a context; the application context outlives the
     * activity that supplied it.
     */
    private static Context appContext;

    public static void ShowShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void ShowLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void ShowLong(Context context, int resId) {
        // Unlike the text variants, this one needs a non-null context to read the string.
        ShowLong(context, context.getString(resId));
    }

    /** A toast with an icon before its text; duration as Toast's (0 short, 1 long). */
    public static void showIconToast(Context context, int iconRes, String text, int duration) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        row.addView(icon);
        TextView label = new TextView(context);
        label.setText(text);
        row.addView(label);
        // The toast uses the application context, while its views are built with the given one.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(row);
        toast.setDuration(duration);
        toast.show();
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
