/*
 * Shows text, icon and custom-view toasts, and every path passes the Toast through
 * hackToastHandler before show. On API level 25 and below, hackToastHandler swaps the toast's
 * internal handler for a ToastHandlerProxy. The text variants go through showToastSafely, which
 * drops calls with a null context and moves work to the main thread. The icon and view variants
 * build the toast on the calling thread.
 */
package com.allalix.fudao.utils2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {
    // wraps the toast's internal handler so that its errors are caught and logged
    private static void hackToastHandler(Toast toast) {
        // Higher API levels skip the swap. Below them, Toast's private mTN field and its mHandler
        // are read by reflection, and any failure is only logged, so the toast is then shown
        // unwrapped.
        if (Build.VERSION.SDK_INT <= 25) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(toast);
                Field handlerField = tn.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                // The proxy wraps the existing handler, so messages still reach the original
                // handling.
                handlerField.set(tn, new ToastHandlerProxy((Handler) handlerField.get(tn)));
            } catch (Throwable error) {
                Log.e("showToast", "hack toast handler error: " + error.getMessage());
            }
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void makeToast(Context context, String text, int gravity, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        hackToastHandler(toast);
        toast.show();
    }

    private static void showToastSafely(final Context context, final String text, final int gravity, final int duration) {
        if (context == null) {
            return;
        }
        // Off the main thread, the toast is built and shown later on the main looper, so the call
        // returns before the toast appears.
        if (isMainThread()) {
            makeToast(context, text, gravity, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ToastUtils.makeToast(context, text, gravity, duration);
                }
            });
        }
    }

    /**
     * Unlike the text variants, this does not switch threads, so call it from a looper thread. The
     * 44x44 px icon sits left of the text, which is vertically centred.
     */
    public static void showIconToast(Context context, int iconRes, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        Drawable drawable = context.getResources().getDrawable(iconRes);
        // setCompoundDrawables uses the bounds set here, so without this line the icon would have
        // no size.
        drawable.setBounds(0, 0, 44, 44);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The float overload reads 20 as scaled pixels, while the padding below is in raw pixels.
        textView.setTextSize(20.0f);
        textView.setText(text);
        textView.setCompoundDrawablePadding(5);
        toast.setView(textView);
        toast.setDuration(duration);
        hackToastHandler(toast);
        toast.show();
    }

    public static void showLongToast(Context context, String text) {
        showToastSafely(context, text, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String text) {
        showToastSafely(context, text, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    /**
     * Like showIconToast, this does not switch threads, and the caller supplies the whole view.
     */
    public static void showViewToast(Context context, View view, int duration) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(duration);
        hackToastHandler(toast);
        toast.show();
    }
}
