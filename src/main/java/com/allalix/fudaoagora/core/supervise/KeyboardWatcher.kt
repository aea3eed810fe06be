/*
 * Reports when the soft keyboard opens or closes by watching how tall the window's visible frame
 * is after each global layout of the activity's content view. Construction checks the window's
 * soft-input mode and registers the listener right away. The listener keeps the last height it
 * accepted and compares each new height against it. It calls the toggle listener only when the
 * change is larger than 200 pixels. Calling detach removes the layout listener and drops the
 * callback.
 */
package com.allalix.fudaoagora.core.supervise

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

/**
 * Registration happens in init, so the activity's window must already use adjustResize when this
 * object is created.
 */
class KeyboardWatcher(private val activity: Activity, inputBar: View, private var toggleListener: OnKeyboardToggleListener?) {


    private var layoutListener: KeyboardLayoutListener?=null
    private var contentView: View?=null

    init {
        installListener()
    }



    private fun installListener() {
        // Without adjustResize the window does not shrink for the keyboard, so the visible frame
        // would not change. Construction fails instead.
        if (!isAdjustResize()) {
            throw IllegalArgumentException("${activity.javaClass.simpleName} 需要在 AndroidManifest.xml 中配置windowSoftInputMode=\"adjustResize\"")
        }
        layoutListener= KeyboardLayoutListener()
        contentView = activity.findViewById<View>(android.R.id.content)
        contentView!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    }

    private fun isAdjustResize():Boolean {
        val window = activity.window
        // Masks the soft-input mode to test only the resize bit.
        return (window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) != 0
    }


    /**
     * Call this only after a successful construction, because contentView is set during
     * installListener. After it returns, no more toggle callbacks happen.
     */
    fun detach(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView!!.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        } else {
            contentView!!.viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
        }
        toggleListener = null
    }
    interface OnKeyboardToggleListener {
        fun onKeyboardShown(distance:Int)
        fun onKeyboardClosed()
    }

    private inner class KeyboardLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {


        /**
         * Zero means no baseline has been recorded yet.
         */
        private var lastHeight=0

        override fun onGlobalLayout() {
            val rect= Rect()
            contentView?.getWindowVisibleDisplayFrame(rect)
            println("${rect.height()}")
            val newHeight=rect.height()
            if (newHeight==lastHeight) {
                return
            }
            // The first layout only records a baseline and reports nothing.
            if (lastHeight==0) {
                //从来没有设置过属性，直接赋值
                lastHeight=newHeight
                return
            }
            // Example: last 1800, new 1000 gives a drop of 800, so onKeyboardShown(800) is called.
            // Changes of 200 or less update nothing, so later heights are still compared with the
            // old baseline.
            if(lastHeight-newHeight>200){
                //被键盘挡住一部分了
                toggleListener?.onKeyboardShown(lastHeight-newHeight)
                lastHeight=newHeight
                return
            }
            if (newHeight-lastHeight>200){
                toggleListener?.onKeyboardClosed()
                lastHeight=newHeight
                return
            }
        }
    }


}
