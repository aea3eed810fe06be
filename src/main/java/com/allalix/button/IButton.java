/*
 * Contract for a button whose look is held in three GradientDrawables, one each for the normal,
 * pressed and disabled states. The nested helper holds static bodies that implementations can
 * delegate to: stroke, color and corner calls fetch the matching drawable through the getters and
 * hand it to the drawable extension functions. The WithDefaults variants take a bitmask where a
 * set bit swaps that argument for a default, and throw if the trailing marker is non-null.
 */
package com.allalix.button;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

import com.allalix.button.extensions.GradientDrawableKt;
import com.allalix.yxdnaui.DrawableExtensions;

public interface IButton {

    void setNormalStrokeBg(float radius, @ColorInt int strokeColor, float somethingLess, float somethingWiddddddd);

    void setPressStrokeBg(float radius, @ColorInt int strokeColor, float somethingLess, float somethingWiddddddd);

    void setDisableStrokeBg(float radius, @ColorInt int strokeColor, float somethingLess, float somethingWiddddddd);

    void setCorners(float all, float lt, float rt, float lb, float rb);

    void setCustomCorners(boolean custom);

    /**
     * The helpers only ever reach a state's drawable through these getters and never keep or
     * replace it, so whatever object these return is the one passed to stroke, corners and
     * setColor.
     */
    GradientDrawable getNormalDrawable();

    GradientDrawable getPressDrawable();

    GradientDrawable getDisableDrawable();

    final class ButtonStyleHelper {

        /**
         * Bit 2 replaces lt with all, 4 replaces rt, 8 lb, 16 rb; no bit is tested for all itself.
         * Example: all=8, lt=2, rt=3, mask=6 calls setCorners(8, 8, 8, lb, rb).
         */
        public static void setCornersWithDefaults(IButton iButton, float all, float lt, float rt, float lb, float rb,
                                                          int mask, Object marker) {
            // Checked before anything is called, so a non-null marker leaves the button untouched.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this"
                        + " target, function: setCorners");
            } else {
                iButton.setCorners(all, (mask & 2) != 0 ? all : lt, (mask & 4) != 0
                        ? all : rt, (mask & 8) != 0 ? all : lb, (mask & 16) != 0 ? all : rb);
            }
        }

        public static void setNormalStroke(IButton iButton, float radius, @ColorInt int strokeColor,
                                           float somethingLess, float somethingWiddddddd) {
            GradientDrawableKt.stroke(iButton.getNormalDrawable(), radius, strokeColor, somethingLess,
                    somethingWiddddddd);
        }

        /**
         * Bits 4 and 8 turn the third and fourth arguments into 0; radius and strokeColor are
         * always passed as given. Example: mask=12 calls setNormalStrokeBg(radius, strokeColor, 0,
         * 0).
         */
        public static void setNormalStrokeWithDefaults(IButton iButton, float radius, @ColorInt int strokeColor,
                                                       float somethingLess, float somethingWiddddddd, int mask,
                                                       Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this"
                        + " target, function: setNormalStrokeBg");
            } else {
                iButton.setNormalStrokeBg(radius, strokeColor, (mask & 4) != 0 ? 0.0F : somethingLess,
                        (mask & 8) != 0 ? 0.0F : somethingWiddddddd);
            }
        }

        public static void setPressStroke(IButton iButton, float radius, @ColorInt int strokeColor,
                                          float somethingLess, float somethingWiddddddd) {
            GradientDrawableKt.stroke(iButton.getPressDrawable(), radius, strokeColor, somethingLess,
                    somethingWiddddddd);
        }

        /**
         * Same mask rule as the normal variant, aimed at setPressStrokeBg.
         */
        public static void setPressStrokeWithDefaults(IButton iButton, float radius, @ColorInt int strokeColor,
                                                      float somethingLess, float somethingWiddddddd, int mask,
                                                      Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this"
                        + " target, function: setPressStrokeBg");
            } else {
                iButton.setPressStrokeBg(radius, strokeColor, (mask & 4) != 0 ? 0.0F : somethingLess,
                        (mask & 8) != 0 ? 0.0F : somethingWiddddddd);
            }
        }

        /**
         * Takes the same four values as the other stroke helpers, in the same order, against the
         * disabled drawable.
         */
        public static void setDisableStroke(IButton iButton, float radius, @ColorInt int strokeColor, float dashGap,
                                            float dashWidth) {
            GradientDrawableKt.stroke(iButton.getDisableDrawable(), radius, strokeColor, dashGap, dashWidth);
        }

        /**
         * Bit 4 zeroes dashGap and bit 8 zeroes dashWidth before setDisableStrokeBg runs.
         */
        public static void setDisableStrokeWithDefaults(IButton iButton, float radius, @ColorInt int strokeColor,
                                                        float dashGap, float dashWidth, int mask,
                                                        Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this"
                        + " target, function: setDisableStrokeBg");
            } else {
                iButton.setDisableStrokeBg(radius, strokeColor, (mask & 4) != 0 ? 0.0F : dashGap,
                        (mask & 8) != 0 ? 0.0F : dashWidth);
            }
        }

        /**
         * Each color helper touches one state's drawable only; the other two keep their colors.
         */
        public static void setNormalColor(IButton iButton, @ColorInt int color) {
            DrawableExtensions.setColor(iButton.getNormalDrawable(), color);
        }

        public static void setPressColor(IButton iButton, @ColorInt int color) {
            DrawableExtensions.setColor(iButton.getPressDrawable(), color);
        }

        public static void setDisableColor(IButton iButton, @ColorInt int color) {
            DrawableExtensions.setColor(iButton.getDisableDrawable(), color);
        }

        /**
         * The same corner values go to all three drawables, so the button keeps one shape across
         * states. corners receives rightBottom before rightTop, an order differing from both this
         * method's parameter list and setCorners (lt, rt, lb, rb), so check corners' signature
         * before reordering anything.
         */
        public static void applyCorners(IButton iButton, float all, float leftTop, float leftBottom, float rightTop,
                                        float rightBottom) {
            // Flagged before any drawable is touched, so it stays set even if a later corners call
            // throws.
            iButton.setCustomCorners(true);
            GradientDrawableKt.corners(iButton.getNormalDrawable(), all, leftTop, leftBottom,
                    rightBottom, rightTop);
            GradientDrawableKt.corners(iButton.getPressDrawable(), all, leftTop, leftBottom,
                    rightBottom, rightTop);
            GradientDrawableKt.corners(iButton.getDisableDrawable(), all, leftTop, leftBottom,
                    rightBottom, rightTop);
        }
    }
}
