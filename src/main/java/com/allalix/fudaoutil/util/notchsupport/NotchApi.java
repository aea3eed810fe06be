/*
 * Declares the two checks a notch-screen adapter must answer for a context.
 */
package com.allalix.fudaoutil.util.notchsupport;

import android.content.Context;

/**
 * 刘海屏相关适配
 */
public interface NotchApi {
    boolean hasNotch(Context context);

    int[] getNotchSize(Context context);
}
