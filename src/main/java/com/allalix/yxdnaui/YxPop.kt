/*
 * Builds and shows an Android PopupWindow placed relative to an anchor view, and can dim the host
 * activity while it is open. Builder collects the settings and content view, and build() creates
 * the PopupWindow once from them. The show methods record the anchor's screen position, set the
 * showing flag, start the dimming when animation is on, and then place the window. Dismissing runs
 * the user listener, clears the flag and fades the window back. Background threads step a shared
 * alpha value, and a main-looper Handler applies it to the activity window.
 */
package com.allalix.yxdnaui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.annotation.LayoutRes
import android.support.annotation.StyleRes
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * The constructor is private, so instances come only from Builder, which creates exactly one per
 * builder.
 */
class YxPop private constructor(val builder: Builder) {

    class Builder(val activity: Activity) {
        /**
         * The popup exists before build(), so the view-created callbacks in setContentView and
         * setLayoutId can already receive it. Its PopupWindow is only created later, in build().
         */
        private val popup = YxPop(this)
        var view: View? = null
            private set
        var width = FrameLayout.LayoutParams.WRAP_CONTENT
            private set
        var height = FrameLayout.LayoutParams.WRAP_CONTENT
            private set
        val isTransparentBackground = true
        var style: Int = 0
            private set
        val margin = 14
        var isAnimated: Boolean = false
            private set
        var isKeepInScreen: Boolean = false
        /** Whether the popup takes focus (and a touch outside it closes it). */
        var isFocusable: Boolean = true
            private set
        var dismissListener: (() -> Unit)? = null
            private set

        /**
         * Settings are read here, so setters other than the dismiss listener must be called before
         * build(). Later changes to the view, size, focus, style or animation have no effect on
         * the window already created.
         */
        fun build(): YxPop {
            popup.createPopupWindow()
            return popup
        }

        fun setStyle(@StyleRes style: Int): Builder {
            this.style = style
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        /**
         * The callback runs at once, while the builder is still being configured.
         */
        fun setContentView(contentView: View, listenerOnViewCreated: (View, YxPop) -> Unit = { view, pop -> Unit }): Builder {
            this.view = contentView
            listenerOnViewCreated(contentView, popup)
            return this
        }

        fun setLayoutId(@LayoutRes layoutId: Int, listenerOnViewCreated: (View?, YxPop) -> Unit = { view, pop -> Unit }): Builder {
            var layoutInflater = LayoutInflater.from(this.activity)
            // Inflating with a null root means the layout's own root layout params are not
            // applied. Size comes from setWidth and setHeight instead.
            this.view = layoutInflater.inflate(layoutId, null)
            listenerOnViewCreated(view, popup)
            return this
        }

        fun setAnimated(animated: Boolean): Builder {
            this.isAnimated = animated
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            isFocusable = focusable
            return this
        }

        fun setKeepInScreen(keepInScreen: Boolean): Builder {
            this.isKeepInScreen = keepInScreen
            return this
        }

        fun setDismissListener(listener: () -> Unit): Builder {
            this.dismissListener = listener
            return this
        }
    }


    interface OnDismissListener

    private var popupWindow: PopupWindow? = null
    private var handler: Handler? = null
    private lateinit var contentView: ContentView
    private var contentWidth = 0
    private var contentHeight = 0
    private var xOffset = 0
    private var yOffset = 0
    private var showing = false
    private var alpha = 1f
    private val anchorLocation = IntArray(2)


    /**
     * Works on a copy of the window attributes and assigns it back, so the new alpha reaches the
     * window. A null activity or window leaves everything unchanged.
     */
    private fun applyWindowAlpha(activity: Activity?, alpha: Float) {
        val window = activity?.window
        val lp = window?.attributes
        lp?.alpha = alpha
        if (null != window) {
            window.attributes = lp
        }
    }

    // Computes the absolute popup position from the anchor's on-screen location and the requested gravity code.
    @SuppressLint("RtlHardcoded")
    private fun computePosition(anchor: View, gravity: Int, x: Int, y: Int) {
        when (gravity) {
            Gravity.LEFT -> {
                // For example, an anchor at (100, 200) with content 120 wide and x = y = 0 gives
                // xOffset 100 - 120 = -20 and yOffset 200. The popup's right edge then meets the
                // anchor's left edge.
                this.xOffset = this.anchorLocation[0] + x - this.contentWidth
                this.yOffset = this.anchorLocation[1] + y
            }
            Gravity.RIGHT -> {
                this.xOffset = this.anchorLocation[0] + x + anchor.width
                this.yOffset = this.anchorLocation[1] + y
            }
            Gravity.TOP -> {
                this.xOffset = this.anchorLocation[0] + x
                this.yOffset = this.anchorLocation[1] + y - this.contentHeight
            }
            Gravity.BOTTOM -> {
                this.xOffset = this.anchorLocation[0] + x
                this.yOffset = this.anchorLocation[1] + y + anchor.height
            }
            4374 -> {
                // Places the popup against the anchor's right edge and centres it vertically. With
                // an anchor 40 high and content 60 high, the shift is (40 - 60) / 2 = -10.
                this.xOffset = this.anchorLocation[0] + x + anchor.width
                this.yOffset = this.anchorLocation[1] + y + (anchor.height - this.contentHeight) / 2
            }
            4417 -> {
                // Centres the popup horizontally over the anchor and puts it directly above.
                this.xOffset = this.anchorLocation[0] + x + (anchor.width - this.contentWidth) / 2
                this.yOffset = this.anchorLocation[1] + y - this.contentHeight
            }
            4449 -> {
                // Centres the popup horizontally and puts it directly below the anchor.
                this.xOffset = this.anchorLocation[0] + x + (anchor.width - this.contentWidth) / 2
                this.yOffset = this.anchorLocation[1] + y + anchor.height
            }
            4372 -> {
                // Places the popup against the anchor's left edge and centres it vertically.
                this.xOffset = this.anchorLocation[0] + x - this.contentWidth
                this.yOffset = this.anchorLocation[1] + y + (anchor.height - this.contentHeight) / 2
            }
            Gravity.RIGHT or Gravity.BOTTOM -> {
                // Aligns the popup's right edge with the anchor's right edge and puts it below.
                this.xOffset = this.anchorLocation[0] + x + anchor.width - this.contentWidth
                this.yOffset = this.anchorLocation[1] + y + anchor.height
            }
        }
        // A gravity matching no branch, such as the default 0, leaves xOffset and yOffset at their
        // last values, which are 0 and 0 before the first show.
        if (builder.isKeepInScreen) {
            val contentView = contentView
            val contentHeight = contentView.measuredHeight
            val resources = contentView.context.resources
            // Pulls the popup up only when it would pass the bottom of the display. For example, a
            // screen height of 1920, yOffset 1900 and measured height 60 give 1960 > 1920, so
            // yOffset becomes 1860.
            this.yOffset = if (resources.displayMetrics.heightPixels < yOffset + contentHeight) {
                resources.displayMetrics.heightPixels - contentHeight
            } else yOffset
        }
    }


    private fun createHandler() {
        // The fade loops run on background threads, so the new alpha is handed to the main thread
        // through message 0 before it touches the activity window.
        this.handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        applyWindowAlpha(builder.activity, alpha)
                    }
                }
            }
        }
    }

    private fun fadeOut() {
        // Applies the current alpha once straight away. The loop then takes it down in 0.01 steps
        // about every 4 ms, stopping near 0.7 or as soon as showing is cleared by a dismiss.
        handler?.sendEmptyMessage(0)
        Thread(Runnable {
            while (alpha > 0.7f && showing) {
                Thread.sleep(4)
                alpha -= 0.01f
                handler?.sendEmptyMessage(0)
            }
        }).start()
    }

    private fun fadeIn() {
        handler?.sendEmptyMessage(0)
        Thread(Runnable {
            // Raises alpha again toward 1.0 and stops if the popup is shown again, which sets
            // showing back to true.
            while (alpha < 1.0f && !showing) {
                Thread.sleep(4)
                alpha += 0.01f
                handler?.sendEmptyMessage(0)
            }
        }).start()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createPopupWindow() {
        if (builder.isAnimated) {
            createHandler()
        }

        // Without a content view no PopupWindow is created, popupWindow stays null, and
        // isPopupShowing reports false.
        if (builder.view == null) {
            return
        }

        val view = if (builder.isKeepInScreen) {
            contentView = ContentView(builder.view!!, builder.margin)
            contentView
        } else {
            builder.view!!
        }

        // Measuring with UNSPECIFIED gives the content's natural size, which is used below to
        // compute placement.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow = PopupWindow(view, builder.width, builder.height)
        popupWindow?.isFocusable = builder.isFocusable


        contentWidth = popupWindow?.contentView?.measuredWidth ?: 0
        contentHeight = popupWindow?.contentView?.measuredHeight ?: 0

        // WRAP_CONTENT is negative, so the measured size wins. An explicit width of 300 over a
        // measured 250 keeps 300.
        contentWidth = if (builder.width >= contentWidth) builder.width else contentWidth
        contentHeight = if (builder.height >= contentHeight) builder.height else contentHeight

        popupWindow?.let {
            if (builder.isTransparentBackground) {
                // A fully transparent drawable gives the window a background without hiding
                // anything behind the content, and it is paired with outside touches being
                // delivered to the popup.
                it.setBackgroundDrawable(ColorDrawable(0x00000000))
                it.isFocusable = builder.isFocusable
                it.isOutsideTouchable = true
            } else {
                it.setBackgroundDrawable(null)
                it.isOutsideTouchable = false
                it.isFocusable = builder.isFocusable
                it.contentView?.apply {
                    this.isFocusable = true
                    this.isFocusableInTouchMode = true
                    this.setOnKeyListener { _, keyCode, _ ->
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow?.dismiss()
                            true
                        } else
                            false
                    }
                }
            }
            if (builder.style != 0) {
                it.animationStyle = builder.style
            }
            // showing must be cleared before fadeIn, because fadeIn's loop only runs while showing
            // is false.
            it.setOnDismissListener {
                builder.dismissListener?.let {
                  it()
                }
                showing = false
                if (builder.isAnimated) fadeIn()
            }
        }


    }


    fun dismiss() {
        // The isShowing check makes a repeated dismiss a no-op, so the dismiss listener and the
        // fade-in are not triggered again.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    fun isPopupShowing(): Boolean = popupWindow?.isShowing == true


    fun showAsDropDown(anchor: View, xoff: Int = 0, yoff: Int = 0) {
        // The anchor position must be stored first, because setTouchRegion below reads it, and
        // computePosition reads it in showAtLocation.
        anchor.getLocationOnScreen(this.anchorLocation)
        // Set before fadeOut, because that loop only runs while showing is true.
        this.showing = true
        if (builder.isAnimated) {
            fadeOut()
        }
        popupWindow?.showAsDropDown(anchor, xoff, yoff)
        if (builder.isKeepInScreen) {
            // Passes the anchor's screen rectangle to the wrapping content view.
            contentView.setTouchRegion(this.anchorLocation[0].toFloat(), this.anchorLocation[1].toFloat(), anchor.width, anchor.height)
        }
    }


    /**
     * With exact, gravity and x/y go straight to PopupWindow. Otherwise computePosition turns them
     * into absolute coordinates, which are shown with NO_GRAVITY.
     */
    fun showAtLocation(anchor: View, gravity: Int = 0, x: Int = 0, y: Int = 0, exact: Boolean = false) {
        anchor.getLocationOnScreen(this.anchorLocation)
        this.showing = true
        if (builder.isAnimated) {
            fadeOut()
        }
        if (exact) {
            popupWindow?.showAtLocation(anchor, gravity, x, y)
        } else {
            computePosition(anchor, gravity, x, y)
            popupWindow?.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset)
        }
        if (builder.isKeepInScreen) {
            contentView.setTouchRegion(this.anchorLocation[0].toFloat(), this.anchorLocation[1].toFloat(), anchor.width, anchor.height)
        }
    }


}
