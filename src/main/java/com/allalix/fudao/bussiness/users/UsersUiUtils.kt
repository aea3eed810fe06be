/*
 * Helpers for the user forms. They animate a layout change, enable a view only while every given
 * field has text, and check input layouts in order.
 */
package com.allalix.fudao.bussiness.users

import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.support.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.widget.AfdTextInputLayout
import com.allalix.hfs.fudao.extensions.view.txtChanged
import com.allalix.fudaoutil.extensions.view.textString
import com.allalix.fudaoview.weight.transition.FadeTransition

internal fun animateViewGroupChanges(viewGroup: ViewGroup?) {
    viewGroup?.apply {
        // Both transitions last 100 ms. EditText and its subclasses are left out of the fade but
        // still move with ChangeBounds.
        val transition = TransitionSet()
                .addTransition(
                        FadeTransition()
                                .also {
                                    it.mode = 3
                                }
                                .excludeTarget(EditText::class.java, true)
                                .setDuration(100L))
                .addTransition(
                        ChangeBounds()
                                .setDuration(100L))

        // This records the current layout now and animates to whatever the caller changes next, so
        // call it before changing the views.
        TransitionManager.beginDelayedTransition(
                this,
                transition)
    }
}

/**
 * The enabled state is recomputed only on text changes, so the view keeps its current state until
 * the first edit. With no text views, no listener is registered.
 */
internal fun View.enableWhenAllHaveInput(vararg textViews: TextView) {
    val listener = {
        val empty = textViews.firstOrNull { it.textString().isEmpty() }
        isEnabled = empty == null
    }

    textViews.forEach {
        it.txtChanged { listener() }
    }
}

/**
 * 对输入界面中的多个输入框立即进行校验，校验失败，显示错误信息
 *
 * @return 是否所有输入都是有效的
 */
internal fun validateInputLayouts(vararg afdTextInputLayout: AfdTextInputLayout): Boolean {
    // The check stops at the first blank field, so only that field shows an error. Whitespace-only
    // text counts as blank here, unlike the empty check in enableWhenAllHaveInput. The cast throws
    // if contentView is not a TextView.
    for (it in afdTextInputLayout) {
        if ((it.contentView as TextView).textString().isBlank()) {
            it.showError()
            return false
        }
    }
    return true
}
