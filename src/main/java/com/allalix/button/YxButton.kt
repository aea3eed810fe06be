/*
 * Draws centred text on a StateListDrawable of three GradientDrawables, one each for the disabled,
 * pressed and normal states, with a matching ColorStateList for the text. The init block reads
 * every colour, size and stroke from open getters, so subclasses change the look by overriding
 * them. Corner radii follow the view's height on each size change until setCorners or
 * setCustomCorners(true) turns that off.
 */
package com.allalix.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.allalix.button.extensions.corners
import com.allalix.button.extensions.stroke
import com.allalix.button.extensions.toStateSet
import com.allalix.yxdnaui.R

/**
 * Base of the YxButton variants: a centred text on a rounded background with a normal, a pressed
 * and a disabled state. Each variant overrides the colours, text size and stroke of its states;
 * unless corners are set, the corners are half the height.
 */
open class YxButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), IButton {

    private val normal = GradientDrawable()
    private val press = GradientDrawable()
    private val disable = GradientDrawable()
    private var customCorners = false

    /**
     * The variant's style code.
     */
    open fun getStyle(): Int = 0

    /**
     * These getters run from YxButton's init block before a subclass's own properties are
     * initialised, so an override must not read the subclass's fields; it should return constants
     * or resources from context.
     */
    open fun getSolidcolor(): Int = ContextCompat.getColor(context, R.color.r25)
    open fun getSolidPressedColor(): Int = ContextCompat.getColor(context, R.color.r29)
    open fun getSolidDisableColor(): Int = ContextCompat.getColor(context, R.color.c28)
    open fun getTextcolor(): Int = ContextCompat.getColor(context, R.color.c01)
    open fun getTextPressedColor(): Int = getTextcolor()
    open fun getTextDisableColor(): Int = ContextCompat.getColor(context, R.color.c01)
    /**
     * getDimensionPixelSize already yields pixels, which is why init sets the size with
     * COMPLEX_UNIT_PX rather than having it scaled again.
     */
    open fun getTextsize(): Float = context.resources.getDimensionPixelSize(R.dimen.T07).toFloat()
    open fun getStrokeWidth(): Int = 0
    open fun getStrokeColor(): Int = 0
    open fun getStrokePressedWidth(): Int = getStrokeWidth()
    open fun getStrokePressedColor(): Int = getStrokeColor()

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextsize())
        // ColorStateList and StateListDrawable both use the first matching entry, so the order
        // disabled, pressed, default decides which colour wins when several states match.
        setTextColor(ColorStateList(
                arrayOf(toStateSet(enabled = false), toStateSet(pressed = true), toStateSet()),
                intArrayOf(getTextDisableColor(), getTextPressedColor(), getTextcolor())))
        normal.setColor(getSolidcolor())
        press.setColor(getSolidPressedColor())
        disable.setColor(getSolidDisableColor())
        // A stroke is drawn only when the width is above 0. The disabled drawable takes the normal
        // stroke width but takes its colour from getSolidDisableColor, not getStrokeColor.
        if (getStrokeWidth() > 0) {
            normal.stroke(getStrokeWidth().toFloat(), getStrokeColor())
            disable.stroke(getStrokeWidth().toFloat(), getSolidDisableColor())
        }
        if (getStrokePressedWidth() > 0) {
            press.stroke(getStrokePressedWidth().toFloat(), getStrokePressedColor())
        }
        background = StateListDrawable().apply {
            addState(toStateSet(enabled = false), disable)
            addState(toStateSet(pressed = true), press)
            addState(toStateSet(), normal)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This runs on every size change: a height of 96 px gives a radius of 48 for all three
        // drawables, overwriting any earlier radius while customCorners is false.
        if (!customCorners) {
            val radius = h / 2f
            normal.corners(radius)
            press.corners(radius)
            disable.corners(radius)
        }
    }

    override fun setNormalStrokeBg(radius: Float, strokeColor: Int, somethingLess: Float, somethingWiddddddd: Float) {
        normal.stroke(radius, strokeColor, somethingLess, somethingWiddddddd)
    }

    override fun setPressStrokeBg(radius: Float, strokeColor: Int, somethingLess: Float, somethingWiddddddd: Float) {
        press.stroke(radius, strokeColor, somethingLess, somethingWiddddddd)
    }

    override fun setDisableStrokeBg(radius: Float, strokeColor: Int, somethingLess: Float, somethingWiddddddd: Float) {
        disable.stroke(radius, strokeColor, somethingLess, somethingWiddddddd)
    }

    override fun setCorners(all: Float, lt: Float, rt: Float, lb: Float, rb: Float) {
        // Setting customCorners first keeps the next onSizeChanged from replacing these radii with
        // half the height; invalidate then redraws with them.
        customCorners = true
        normal.corners(all, lt, rt, rb, lb)
        press.corners(all, lt, rt, rb, lb)
        disable.corners(all, lt, rt, rb, lb)
        invalidate()
    }

    override fun setCustomCorners(custom: Boolean) {
        // Passing false does not restore the height-based radius at once; it takes effect at the
        // next size change.
        customCorners = custom
    }

    override fun getNormalDrawable(): GradientDrawable = normal

    override fun getPressDrawable(): GradientDrawable = press

    override fun getDisableDrawable(): GradientDrawable = disable
}
