/*
 * These form helpers tie field text to a view's enabled state and to required-field errors.
 * setErrorMessage resizes the error line inside animateLayoutChange, so the parent animates the
 * change.
 */
package com.allalix.fudao.user

import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.support.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.user.widget.AfdTextInputLayout
import com.allalix.fudaoutil.extensions.screenWidth
import com.allalix.fudaoutil.extensions.view.clearText
import com.allalix.hfs.fudao.extensions.view.txtOrEmpty
import com.allalix.hfs.fudao.extensions.view.txtChanged
import com.allalix.fudaoview.weight.transition.ExcludeFadeTransition
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 非手机设备上将内容宽度设置为屏幕宽度的60%
 */
fun <T : View> T.adjustUsersContentWidth(): T {
    // Resolves DataSource on every call, and null layoutParams leave the view unchanged. For
    // example, a 1080 px screen gives 1080 * 6 / 10 = 648 px.
    if (!DataSourceKodeinHolder.module.direct.instance<DataSource>().isPhone()) {
        layoutParams = layoutParams?.apply {
            width = context.screenWidth * 6 / 10
        }
    }
    return this
}

/**
 * isEnabled is recomputed only when one of these fields changes text, so the caller sets the
 * starting state. It becomes true only when none of the fields is empty.
 */
fun View.enableWhenAllHaveInput(vararg textViews: TextView) {
    val listener = {
        val target = textViews.firstOrNull { it.txtOrEmpty.isEmpty() }
        isEnabled = target == null
    }
    textViews.forEach {
        it.txtChanged {
            listener()
        }
    }
}

/**
 * Stops at the first blank field (whitespace-only counts), marking only that one. contentView must
 * be a TextView or the cast throws.
 */
fun checkAllValid(vararg afdTextInputLayout: AfdTextInputLayout): Boolean {
    run loop@ {
        afdTextInputLayout.forEach {
            if ((it.contentView as TextView).txtOrEmpty.isBlank()) {
                it.showError()
                return false
            }
        }
    }
    return true
}

fun TextView.setErrorMessage(s: String?) {
    // The receiver needs a ViewGroup parent. The transition starts before the changes, so it
    // captures the starting layout.
    val layout = parent as ViewGroup
    animateLayoutChange(layout)
    if (s == null || s.isBlank()) {
        // INVISIBLE keeps the row in layout, shrinking it to 15dp rather than removing it.
        visibility = View.INVISIBLE
        clearText()
        layoutParams = layoutParams?.apply {
            height = context.dip(15)
        }
    } else {
        visibility = View.VISIBLE
        text = s
        layoutParams = layoutParams?.apply {
            height = context.dip(35)
        }
    }

}

fun animateLayoutChange(group: ViewGroup?) {
    // A null group skips animation; the fade excludes EditText views.
    if (group != null) {
        val transition = TransitionSet().addTransition(ExcludeFadeTransition().apply { setFadeMode(3) }.excludeTarget(EditText::class.java, true).setDuration(100))
                .addTransition(ChangeBounds().setDuration(100))
        TransitionManager.beginDelayedTransition(group, transition)
    }
}
