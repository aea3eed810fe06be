package com.allalix.fudao.appointment.appointmentformal

import android.app.Activity
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.NewDialog

/**
 * A dialog around a [DialogViewA02WithClose] (title, content, one button and a close icon), handed
 * the dialog before [init] runs.
 */
fun dialogA02WithClose(activity: Activity, init: DialogViewA02WithClose.() -> Unit): NewDialog {
    val view = DialogViewA02WithClose(activity)
    return DialogFactory.create(activity, view).also {
        view.dialog = it.dialog
        view.init()
    }
}
