/*
 * Extensions that set up an activity's windows. One builds a titleless Dialog whose content and
 * window fill the screen over a transparent background, lets the caller adjust it, and returns it
 * without showing it. The other sets or clears the translucent status bar flag on the activity's
 * own window.
 */
package com.allalix.fudaoutil.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

fun Activity.makeTransparentAndFullScreenDialog(contentView: View, options: (Dialog) -> Unit = {}): Dialog {
    val dialog = Dialog(this)
    // The feature request comes before setContentView, because Android rejects feature requests
    // after content is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    dialog.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        // The edited attributes are assigned back so the window applies the new size.
        attributes = params
        // KitKat and later draw behind translucent status and navigation bars; older versions hide
        // the status bar with FLAG_FULLSCREEN instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        } else {
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Clearing the decor padding lets the content reach the window edges.
        decorView.setPadding(0, 0, 0, 0)
    }
    // options runs after all setup, so the caller's changes override these defaults.
    options(dialog)
    return dialog
}

@SuppressLint("InlinedApi")
fun Activity.translucentStatusBar(translucent: Boolean) {
    // Below KitKat this does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val win = window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (translucent) {
            winParams.flags = winParams.flags or bits
        } else {
            // Clearing with the inverted mask removes only this bit and keeps the other flags.
            winParams.flags = winParams.flags and bits.inv()
        }
        // Reassigning the attributes is what makes the window apply the flag change.
        win.attributes = winParams
    }
}
