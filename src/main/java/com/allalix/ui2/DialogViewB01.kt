/*
 * Dialog body built from the dialog_b01 layout: a content text plus OK and cancel buttons, drawn
 * over a themed background drawable. The owning Dialog is handed in through the dialog property
 * after construction. Every button handler and every IDialog setter reads that property, so it
 * must be assigned before the view is clicked or configured through those setters. By default both
 * buttons only dismiss; okButton and cancelButton relabel a button and replace its handler.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.constraint.ConstraintLayout
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

/**
 * 样式B类
 */
class DialogViewB01 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IDialog {

    /**
     * Read only when a button is clicked or a setter runs, so an unassigned value throws
     * UninitializedPropertyAccessException at that moment, not during inflation.
     */
    override lateinit var dialog: Dialog

    val content: CharSequence?
        get() {
            // Returns a String copy of the text, so spans passed to setContent are not returned.
            return findViewById<TextView>(IdRes.contentTv).text?.toString()
        }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.dialog_b01, this, true)

        ViewCompat.setBackground(this, ResourcesCompat.getDrawable(resources, DrawableRes.shape_yx_dialog_bg, context.theme))

        // These are default handlers; okButton and cancelButton overwrite them, since a view keeps
        // only one click listener.
        findViewById<TextView>(IdRes.okBtn).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(IdRes.cancelBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun cancelButton(text: String, dismissOnClick: Boolean, onClick: (Dialog) -> Unit = {}) {
        findViewById<TextView>(IdRes.cancelBtn).text = text
        findViewById<TextView>(IdRes.cancelBtn).setOnClickListener {
            // The callback runs before any dismiss, so it still sees the dialog showing; with
            // dismissOnClick false and the default empty callback, the button does nothing.
            onClick(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    fun okButton(text: String, dismissOnClick: Boolean, onClick: (Dialog) -> Unit = {}) {
        findViewById<TextView>(IdRes.okBtn).text = text
        findViewById<TextView>(IdRes.okBtn).setOnClickListener {
            onClick(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    fun setContent(sequence: CharSequence?) {
        findViewById<TextView>(IdRes.contentTv).text = sequence
    }

    override fun setCancelable(isCancelable: Boolean) = IDialog.DialogDefaults.setCancelable2(this, isCancelable)

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) = IDialog.DialogDefaults.setOnDismissListener2(this, listener)

    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) = IDialog.DialogDefaults.setOnCancelListener2(this, listener)

    override fun setContentView(view: View?) = IDialog.DialogDefaults.setContentView(this, view)

}
