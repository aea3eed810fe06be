/*
 * Content view for a dialog with a title, a scrollable text body or a caller-supplied view, and OK
 * and cancel buttons. The hosting Dialog must be assigned to dialog before any button is clicked,
 * since every click handler reads it. Both buttons dismiss by default; setOkButton and
 * setCancelButton replace those handlers with one that runs the caller's action first and
 * dismisses only when asked.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class DialogViewA01 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IDialog {
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a01, this, true)
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Lateinit, so a button click before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var dialog: Dialog

    var content: String?
        get() = findViewById<TextView>(R.id.contentTv).text?.toString()
        set(value) = findViewById<TextView>(R.id.contentTv).setText(value)

    var dialogTitle: String
        get() = findViewById<TextView>(R.id.titleTv).text.toString()
        set(value) = findViewById<TextView>(R.id.titleTv).setText(value)

    override fun setCancelable(cancel: Boolean) {
        super.setCancelable(cancel)
    }

    /**
     * A null view is ignored; otherwise the text body's scroll area is hidden and the view is
     * added full width, and each call adds another view without removing earlier ones.
     */
    override fun setContentView(view: View?) {
        view ?: return
        findViewById<ScrollView>(R.id.contentLayout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        super.setOnCancelListener(listener)
    }

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        super.setOnDismissListener(listener)
    }

    /**
     * Replaces the cancel button's default handler; a null label clears its text.
     */
    fun setCancelButton(label: String? = "取消", dismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        findViewById<TextView>(R.id.cancelBtn).text = label
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            onClick(dialog)
            if (dismiss) {
                dialog.dismiss()
            }
        }
    }

    fun setOkButton(label: String? = "确定", dismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        findViewById<TextView>(R.id.okBtn).text = label
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            onClick(dialog)
            if (dismiss) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Restyles the cancel button with its own background and text colour, then wires it the same
     * way setCancelButton does.
     */
    fun styleCancelButton(label: String?, dismiss: Boolean, onClick: Dialog.() -> Unit) {
        findViewById<TextView>(R.id.cancelBtn).setBackgroundResource(R.drawable.selector_yx_btn_a01)
        findViewById<TextView>(R.id.cancelBtn).setTextColor(ContextCompat.getColor(context, R.color.c01))
        setCancelButton(label, dismiss, onClick)
    }
}
