/*
 * Hides or shows the soft keyboard through InputMethodManager; the Activity and Fragment helpers
 * resolve to the focused View, whose window token is passed to the input method service.
 */
package com.allalix.fudaoutil.extensions.keyboard

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 隐藏键盘
 */
fun Activity.hideKeyboard() = currentFocus?.hideViewKeyboard()

/**
 * 隐藏软件盘
 */
fun Fragment.hideFragmentKeyboard() = activity?.hideKeyboard()

/**
 * 隐藏当前view绑定的输入法
 */
fun View.hideViewKeyboard() {
    val inputManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // A view that is not attached to a window has no token, so hiding is skipped.
    windowToken?.apply {
        inputManager.hideSoftInputFromWindow(this, 0)
    }
}

/**
 * 弹出软键盘（不改变焦点）
 */
fun View.showKeyboard() {
    val inputManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
