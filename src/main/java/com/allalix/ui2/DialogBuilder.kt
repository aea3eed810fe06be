package com.allalix.ui2

import android.app.Activity
import android.content.DialogInterface
import android.view.View

/**
 * What a dialog of ui2 is to show, gathered before [build] makes it: its title, its content or
 * content view, whether it can be cancelled, and its buttons with their listeners and whether a click
 * closes it.
 */
abstract class DialogBuilder(val activity: Activity) {
    var isCancelable = true
    var title = ""
    var content: CharSequence? = null
    var contentView: View? = null
    var positiveText = ""
    var dismissOnPositive = true
    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeText = ""
    var dismissOnNegative = true
    var negativeListener: DialogInterface.OnClickListener? = null

    abstract fun build(): NewDialog

    open fun positive(positiveText: String, onClickListener: DialogInterface.OnClickListener): DialogBuilder =
            positiveDismiss(positiveText, true, onClickListener)

    open fun positiveDismiss(positiveText: String, dismiss: Boolean, onClickListener: DialogInterface.OnClickListener): DialogBuilder {
        this.positiveText = positiveText
        dismissOnPositive = dismiss
        positiveListener = onClickListener
        return this
    }

    open fun negative(negativeText: String, onClickListener: DialogInterface.OnClickListener): DialogBuilder {
        this.negativeText = negativeText
        dismissOnNegative = true
        negativeListener = onClickListener
        return this
    }
}
