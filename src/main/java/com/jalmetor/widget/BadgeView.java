/*
 * Sets its look once, in the two-argument constructor, which the one-argument constructor calls
 * with null attributes. The result is a red rounded background with white centred text.
 */
package com.jalmetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A small red count badge. */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The radius is in pixels, not dp, so the corners look rounder on low-density screens.
        background.setCornerRadius(20);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
