package com.allalix.yxdnaui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.support.v4.app.Fragment
import android.view.View

// The same dialogs as Activity.dialog1a and its siblings, for callers that pass the host.

fun showDialogView1a(activity: Activity, init: DialogView1a.() -> Unit) = activity.dialog1a(init)

fun showDialogView1aFromFragment(fragment: Fragment, init: DialogView1a.() -> Unit) = fragment.dialog1a(init)

fun showDialogView1aFromView(view: View, init: DialogView1a.() -> Unit) = view.dialog1a(init)

fun showDialogView1b(activity: Activity, init: DialogView1b.() -> Unit) = activity.dialog1b(init)

fun showDialogView1bFromFragment(fragment: Fragment, init: DialogView1b.() -> Unit) = fragment.dialog1b(init)

fun showDialogView2a(activity: Activity, init: DialogView2a.() -> Unit) = activity.dialog2a(init)

fun showDialogView2aFromFragment(fragment: Fragment, init: DialogView2a.() -> Unit) = fragment.dialog2a(init)

fun showDialogView2b(activity: Activity, init: DialogView2b.() -> Unit) = activity.dialog2b(init)

fun showDialogView2bFromFragment(fragment: Fragment, init: DialogView2b.() -> Unit) = fragment.dialog2b(init)

/**
 * Dismisses the dialog only while it is showing and its activity is alive.
 */
fun AfdDialog.dismissSafely() {
    val owner = dialog.ownerActivity
    if (dialog.isShowing && (owner == null || !owner.isFinishing)) {
        dismiss()
    }
}

/** The same for a dialog a button hands to its click handler. */
fun Dialog.dismissSafely() {
    val owner = ownerActivity
    if (isShowing && (owner == null || !owner.isFinishing)) {
        dismiss()
    }
}

/**
 * Shows a dialog unless the activity it belongs to is finishing.
 */
fun showDialog(dialog: Dialog) {
    val owner = dialog.ownerActivity ?: (dialog.context as? ContextWrapper)?.let { findActivityOf(it) }
    if (owner == null || !owner.isFinishing) {
        dialog.show()
    }
}

private fun findActivityOf(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivityOf(context.baseContext)
    else -> null
}

/** The same dialogs shown from inside a fragment or an activity, which is the receiver. */
@JvmName("showDialogView2aOf")
fun Fragment.showDialogView2aFromFragment(init: DialogView2a.() -> Unit) = dialog2a(init)

@JvmName("showDialogView2bOf")
fun Fragment.showDialogView2bFromFragment(init: DialogView2b.() -> Unit) = dialog2b(init)

@JvmName("showDialogView1aOf")
fun Activity.showDialogView1a(init: DialogView1a.() -> Unit) = dialog1a(init)

/**
 * A dialog with a title, a text and two buttons, for a fragment's page.
 */
fun afdDialog(fragment: Fragment, init: DialogView1a.() -> Unit) = fragment.dialog1a(init)

@JvmName("showDialogView1aFromFragmentOf")
fun Fragment.showDialogView1aFromFragment(init: DialogView1a.() -> Unit) = dialog1a(init)

@JvmName("showDialogView1bFromFragmentOf")
fun Fragment.showDialogView1bFromFragment(init: DialogView1b.() -> Unit) = dialog1b(init)
