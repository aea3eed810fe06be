/*
 * Mutable store of a button's look in three states, normal, pressed and disabled, each with its
 * own fill color, stroke color, stroke width and corner radius, plus state-independent top and
 * bottom margins, text size and color, gravity and an optional background. Values are only held
 * and returned; nothing here checks them or applies them to a view. The one rule lives in the
 * background getter, where a hide flag masks the stored drawable without clearing it.
 */
package com.allalix.button;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.Gravity;

/**
 * Final and package-private: code outside this package cannot reference it.
 */
final class ButtonAttributes {
    /**
     * Unset numbers stay 0 from Java defaults, so a state whose width or radius is never set reads
     * as 0.
     */
    private float normalStrokeWidth;
    private float normalMarginTop;
    private float normalMarginBottom;
    private float normalCornerRadius;

    private int disableStrokeColor;
    private int normalStrokeColor;
    private int pressStrokeColor;

    private int disableColor;
    private int normalColor;
    private int pressColor;

    private float textSize;

    /**
     * Null until setTextColor is called, and callers may set it back to null.
     */
    @Nullable
    private ColorStateList textColorStateList;

    /**
     * Pressed and disabled radii and widths are kept apart from the normal ones and do not fall
     * back to them; an unset one reads 0.
     */
    private float pressCornerRadius;
    private float disableCornerRadius;
    private float pressStrokeWidth;
    private float disableStrokeWidth;

    /**
     * The only non-zero default; Gravity.CENTER centers on both axes.
     */
    private int gravity = Gravity.CENTER;

    /**
     * When true, getBackgroundDrawable reports no background while the stored drawable is kept.
     */
    private boolean backgroundHidden = false;
    @Nullable
    private Drawable backgroundDrawable;

    /**
     * Leaves every field at its default; configuration happens through the setters afterwards.
     */
    public ButtonAttributes() {
    }

    public final float getNormalMarginTop() {
        return this.normalMarginTop;
    }

    public final void setNormalMarginTop(float normalMarginTop) {
        this.normalMarginTop = normalMarginTop;
    }

    public final float getNormalMarginBottom() {
        return this.normalMarginBottom;
    }

    public final void setNormalMarginBottom(float normalMarginBottom) {
        this.normalMarginBottom = normalMarginBottom;
    }

    public final int getDisableColor() {
        return this.disableColor;
    }

    public final void setDisableColor(@ColorInt int disableColor) {
        this.disableColor = disableColor;
    }

    public final int getDisableStrokeColor() {
        return this.disableStrokeColor;
    }

    public final void setDisableStrokeColor(@ColorInt int disableStrokeColor) {
        this.disableStrokeColor = disableStrokeColor;
    }

    public final float getDisableStrokeWidth() {
        return this.disableStrokeWidth;
    }

    public final void setDisableStrokeWidth(float disableStrokeWidth) {
        this.disableStrokeWidth = disableStrokeWidth;
    }

    public final int getGravity() {
        return this.gravity;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Example: after setBackgroundDrawable(d) and setBackgroundHidden(true) this returns null;
     * setBackgroundHidden(false) makes it return d again without setting d anew.
     */
    @Nullable
    public final Drawable getBackgroundDrawable() {
        return this.backgroundHidden ? null : this.backgroundDrawable;
    }

    public final void setBackgroundHidden(boolean backgroundHidden) {
        this.backgroundHidden = backgroundHidden;
    }

    /**
     * Stores the drawable even while hidden; the hide flag only affects the getter.
     */
    public final void setBackgroundDrawable(@Nullable Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public final int getNormalColor() {
        return this.normalColor;
    }

    public final void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
    }

    public final int getNormalStrokeColor() {
        return this.normalStrokeColor;
    }

    public final void setNormalStrokeColor(@ColorInt int normalStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
    }

    public final float getNormalStrokeWidth() {
        return this.normalStrokeWidth;
    }

    public final void setNormalStrokeWidth(float normalStrokeWidth) {
        this.normalStrokeWidth = normalStrokeWidth;
    }

    public final int getPressColor() {
        return this.pressColor;
    }

    public final void setPressColor(@ColorInt int pressColor) {
        this.pressColor = pressColor;
    }

    public final int getPressStrokeColor() {
        return this.pressStrokeColor;
    }

    public final void setPressStrokeColor(@ColorInt int pressStrokeColor) {
        this.pressStrokeColor = pressStrokeColor;
    }

    public final float getPressStrokeWidth() {
        return this.pressStrokeWidth;
    }

    public final void setPressStrokeWidth(float pressStrokeWidth) {
        this.pressStrokeWidth = pressStrokeWidth;
    }

    public final float getNormalCornerRadius() {
        return this.normalCornerRadius;
    }

    public final void setNormalCornerRadius(float normalCornerRadius) {
        this.normalCornerRadius = normalCornerRadius;
    }

    @Nullable
    public final ColorStateList getTextColor() {
        return this.textColorStateList;
    }

    /**
     * Replaces the whole state list; there is no single-color setter, so a caller wanting one
     * color must wrap it in a ColorStateList.
     */
    public final void setTextColor(@Nullable ColorStateList textColorStateList) {
        this.textColorStateList = textColorStateList;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final float getPressCornerRadius() {
        return this.pressCornerRadius;
    }

    public final void setPressCornerRadius(float pressCornerRadius) {
        this.pressCornerRadius = pressCornerRadius;
    }

    public final float getDisableCornerRadius() {
        return this.disableCornerRadius;
    }

    public final void setDisableCornerRadius(float disableCornerRadius) {
        this.disableCornerRadius = disableCornerRadius;
    }
}
