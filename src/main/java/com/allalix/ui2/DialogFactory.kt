package com.allalix.ui2

import android.app.Activity
import android.view.View
import com.allalix.yxdnaui.createTransparentDialog

/**
 * Builds ui2's dialogs: a dialog view in a transparent dialog, handed the dialog before init runs.
 */
object DialogFactory {

    /**
     * Wraps a dialog view that the caller built; the caller hands it the dialog.
     */
    fun create(activity: Activity, view: View) = NewDialog(createTransparentDialog(activity, view).dialog)

    /**
     * Title, content and two buttons.
     */
    fun create(activity: Activity, init: DialogViewA01.() -> Unit): NewDialog {
        val view = DialogViewA01(activity)
        return create(activity, view).also {
            view.dialog = it.dialog
            view.init()
        }
    }

    /**
     * Title, content and one button.
     */
    fun createDialogA02(activity: Activity, init: DialogViewA02.() -> Unit): NewDialog {
        val view = DialogViewA02(activity)
        return create(activity, view).also {
            view.dialog = it.dialog
            view.init()
        }
    }
}
