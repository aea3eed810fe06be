/*
 * Text view whose background and text colours are built from custom XML attributes rather than
 * drawable resources. At construction, applyAttributes reads the attributes once. A solid colour
 * turns on a rounded GradientDrawable background, which becomes a StateListDrawable only when the
 * pressed or disabled look differs. Pressed or disabled text colours produce a ColorStateList. The
 * view is also made clickable so pressed states show, and when a left drawable is declared, onDraw
 * shifts the canvas so that drawable and text are centred together.
 */
package com.allalix.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity

/**
 * 支持设置各种颜色和属性
 */
class YxTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Every read happens before the recycle at the end of this method; reading the array after
        // recycle throws.
        val typeArray = context.obtainStyledAttributes(attrs, ResStyleable.YxTextView)

        // Without solid_color no background is built, even if stroke or corner attributes are set.
        if (typeArray.hasValue(ResStyleable.YxTextView_solid_color)) {
            val solidColor = typeArray.getColor(ResStyleable.YxTextView_solid_color, Color.GRAY)
            // Pressed and disabled values fall back to the normal ones, so an unset state
            // attribute equals the base value and adds no extra drawable.
            val pressedColor = typeArray.getColor(ResStyleable.YxTextView_solid_pressedColor, solidColor)
            val disableColor = typeArray.getColor(ResStyleable.YxTextView_solid_disableColor, solidColor)
            val strokeColor = typeArray.getColor(ResStyleable.YxTextView_stroke_color, Color.GRAY)
            val strokePressedColor = typeArray.getColor(ResStyleable.YxTextView_stroke_pressedColor, strokeColor)
            val strokeDisableColor = typeArray.getColor(ResStyleable.YxTextView_stroke_disableColor, strokeColor)
            val strokeWidth = typeArray.getDimensionPixelSize(ResStyleable.YxTextView_stroke_width, 0)
            val strokePressedWidth = typeArray.getDimensionPixelSize(ResStyleable.YxTextView_stroke_pressedWidth, strokeWidth)
            val strokeDisableWidth = typeArray.getDimensionPixelSize(ResStyleable.YxTextView_stroke_disableWidth, strokeWidth)
            // Each corner falls back to corners_radius; e.g. radius 8dp with topLeftRadius 0 gives
            // a square top-left corner and 8dp on the other three.
            val radius = typeArray.getDimension(ResStyleable.YxTextView_corners_radius, 0f)
            val topLeftRadius = typeArray.getDimension(ResStyleable.YxTextView_corners_topLeftRadius, radius)
            val topRightRadius = typeArray.getDimension(ResStyleable.YxTextView_corners_topRightRadius, radius)
            val bottomRightRadius = typeArray.getDimension(ResStyleable.YxTextView_corners_bottomRightRadius, radius)
            val bottomLeftRadius = typeArray.getDimension(ResStyleable.YxTextView_corners_bottomLeftRadius, radius)

            val drawable = createCornerDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, solidColor, strokeWidth, strokeColor)
            // A state drawable is made only if its fill, stroke width or stroke colour differs
            // from the normal one; e.g. setting only solid_pressedColor gives a pressed drawable
            // and a null disabled one.
            val pressedDrawable = if (pressedColor != solidColor || strokePressedWidth != strokeWidth || strokePressedColor != strokeColor) {
                createCornerDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, pressedColor, strokePressedWidth, strokePressedColor)
            } else null
            val disableDrawable = if (disableColor != solidColor || strokeDisableWidth != strokeWidth || strokeDisableColor != strokeColor) {
                createCornerDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, disableColor, strokeDisableWidth, strokeDisableColor)
            } else null

            // When no state differs, the plain GradientDrawable is used directly.
            if (pressedDrawable == null && disableDrawable == null) {
                background = drawable
            } else {
                background = createStateDrawable(drawable, pressedDrawable, disableDrawable)
            }
        }

        // Runs only when a pressed or disabled text colour is given; otherwise the text colour
        // stays as the superclass set it.
        if (typeArray.hasValue(ResStyleable.YxTextView_textPressedColor) || typeArray.hasValue(ResStyleable.YxTextView_textDisableColor)) {
            // android:textColor is read as one colour, defaulting to grey, and becomes the
            // fallback for both states.
            val textColor = typeArray.getColor(ResStyleable.YxTextView_android_textColor, Color.GRAY)
            val pressedColor = typeArray.getColor(ResStyleable.YxTextView_textPressedColor, textColor)
            val disableColor = typeArray.getColor(ResStyleable.YxTextView_textDisableColor, textColor)
            // ColorStateList picks the first matching row, so disabled wins over pressed, and the
            // empty row matches every state and must stay last.
            val states = arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf())
            val colors = intArrayOf(disableColor, pressedColor, textColor)
            val colorStateList = ColorStateList(states, colors)
            setTextColor(colorStateList)
        }
        // Clickable so the view enters the pressed state even with no click listener.
        isClickable = true
        // This overrides any android:gravity; CENTER_VERTICAL leaves horizontal placement to the
        // shift in onDraw.
        gravity = if (typeArray.hasValue(ResStyleable.YxTextView_android_drawableLeft)) Gravity.CENTER_VERTICAL else Gravity.CENTER
        typeArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // Index 0 of compoundDrawables is the left drawable; with none, the canvas is not
            // shifted.
            val drawable = compoundDrawables[0]

            // centre the left drawable together with the text
            drawable?.run {
                // The whole text is measured as one line; e.g. view width 300, text 100, padding 8
                // and a 24px drawable give a total of 132 and a shift of 84px.
                val width = paint.measureText(text.toString())
                val totalWidth = width + compoundDrawablePadding + drawable.intrinsicWidth
                translate((this@YxTextView.width - totalWidth) / 2, 0f)
            }
        }
        super.onDraw(canvas)
    }

    private fun createCornerDrawable(topLeftRadius: Float, topRightRadius: Float, bottomLeftRadius: Float, bottomRightRadius: Float, solidColor: Int, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        // Each corner takes two floats, its x and y radius, and both get the same value, so
        // corners are circular arcs.
        val drawable = GradientDrawable()
        // radii order: top-left, top-right, bottom-right, bottom-left
        drawable.cornerRadii = floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius)
        drawable.setColor(solidColor)
        // A stroke width of 0 draws no visible border.
        drawable.setStroke(strokeWidth, strokeColor)
        return drawable
    }

    private fun createStateDrawable(drawable: Drawable, pressedDrawable: Drawable?, disableDrawable: Drawable?): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches, so pressed and selected come before
        // disabled, and the empty catch-all goes last.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        if (pressedDrawable != null) {
            // Selected views reuse the pressed look.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), pressedDrawable)
        }
        if (disableDrawable != null) {
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disableDrawable)
        }
        stateListDrawable.addState(intArrayOf(), drawable)
        return stateListDrawable
    }

}
