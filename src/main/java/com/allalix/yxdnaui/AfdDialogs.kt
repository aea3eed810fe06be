/*
 * Builds dialogs and popups from views. Each dialogXx builder creates its view and wraps it with
 * createTransparentDialog. It then passes the inner dialog to the view, runs the caller's init
 * block on the view and returns the AfdDialog, and nothing here calls show. Fragment and View
 * overloads only find the host Activity and delegate.
 */
package com.allalix.yxdnaui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.ListPopupWindow
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * Inflated with no parent, so the root's layout params are dropped; init runs after
 * setContentView, so it can look up views, and the dialog comes back unshown.
 */
fun Activity.bottomDialog(@LayoutRes layoutRes: Int, init: (View, BottomSheetDialog)->Unit): BottomSheetDialog {
    val dialog = BottomSheetDialog(this)
    val view = layoutInflater.inflate(layoutRes, null)
    dialog.setContentView(view)
    init(view, dialog)
    return dialog
}
/**
 * requireActivity throws IllegalStateException when the fragment is not attached.
 */
fun Fragment.bottomDialog(@LayoutRes layoutRes: Int, init: (View, BottomSheetDialog)->Unit) = requireActivity().bottomDialog(layoutRes, init)

fun createTransparentDialog(context: Context, view: View): AfdDialog {
    val b = AlertDialog.Builder(context)
    b.setView(view)
    val d = b.create()
    // Fully transparent, so only the content view's own background shows.
    d.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val afdDialog = AfdDialog(d)
    return afdDialog
}
/**
 * setDialog runs before init, so the view already holds the dialog when the caller's block runs.
 */
fun Activity.customDialog(init: CustomDialogView.()->Unit) = CustomDialogView(this).let {
    val afdDialog = createTransparentDialog(this, it)
    it.setDialog(afdDialog.dialog)
    it.init()
    afdDialog
}

fun Activity.dialog1a(init: DialogView1a.()->Unit) = DialogView1a(this).let {
    val afdDialog = createTransparentDialog(this, it)
    it.setDialog(afdDialog.dialog)
    it.init()
    afdDialog
}
fun Fragment.dialog1a(init: DialogView1a.()->Unit) = requireActivity().dialog1a(init)
/**
 * The !! throws NullPointerException when the view's context chain holds no Activity.
 */
fun View.dialog1a(init: DialogView1a.()->Unit) = findActivity(this)!!.dialog1a(init)

fun Activity.dialog1b(init: DialogView1b.()->Unit) = DialogView1b(this).let {
    val afdDialog = createTransparentDialog(this, it)
    it.setDialog(afdDialog.dialog)
    it.init()
    afdDialog
}
fun Fragment.dialog1b(init: DialogView1b.()->Unit) = requireActivity().dialog1b(init)
fun View.dialog1b(init: DialogView1b.()->Unit) = findActivity(this)!!.dialog1b(init)

fun Activity.dialog2a(init: DialogView2a.()->Unit) = DialogView2a(this).let {
    val afdDialog = createTransparentDialog(this, it)
    it.setDialog(afdDialog.dialog)
    it.init()
    afdDialog
}
fun Fragment.dialog2a(init: DialogView2a.()->Unit) = requireActivity().dialog2a(init)

fun Activity.dialog2b(init: DialogView2b.()->Unit) = DialogView2b(this).let {
    val afdDialog = createTransparentDialog(this, it)
    it.setDialog(afdDialog.dialog)
    it.init()
    afdDialog
}
fun Fragment.dialog2b(init: DialogView2b.()->Unit) = requireActivity().dialog2b(init)
fun View.dialog2b(init: DialogView2b.()->Unit) = findActivity(this)!!.dialog2b(init)

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity turns up; a
 * ContextThemeWrapper around an Activity resolves on the second step, while an application context
 * yields null.
 */
fun findActivity(view: View): Activity? {
    var c = view.context
    while (c is ContextWrapper) {
        if (c is Activity)
            return c
        c = c.baseContext
    }
    return null
}
/**
 * Defaults (300 px wide, content height, end-aligned, modal) are set before init so the block can
 * override them; no item click listener is set here. The click listener replaces any earlier one
 * and marks the anchor selected while the popup shows, and the dismiss listener clears it.
 */
fun View.listPopup(items: Array<String>,
                   @LayoutRes layoutRes: Int = android.R.layout.simple_list_item_1,
                   init: ListPopupWindow.()->Unit={}) {
    val adapter = ArrayAdapter<String>(context, layoutRes, items)
    val popup = ListPopupWindow(context)
    popup.anchorView = this
    popup.width = 300
    popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
    popup.setDropDownGravity(Gravity.END)
    popup.setAdapter(adapter)
    popup.isModal = true
    popup.setOnDismissListener { isSelected = false }
    popup.init()
    setOnClickListener {
        isSelected = true
        popup.show()
    }
}
