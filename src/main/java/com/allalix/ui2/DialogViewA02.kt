/*
 * Dialog content view with a title, a text body or caller-supplied view, and a single visible
 * action button. setOkButton hides cancel and setCancelButton hides OK, so whichever of these is
 * called last decides which button shows. As in the other dialog views, dialog must be assigned
 * before a click reaches a handler.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class DialogViewA02 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IDialog {
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a02, this, true)
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    override lateinit var dialog: Dialog

    /**
     * The setter keeps any spans of a CharSequence, but the getter returns a plain String, so
     * styling is lost on read.
     */
    var content: CharSequence?
        get() = findViewById<TextView>(R.id.contentTv).text?.toString()
        set(value) = findViewById<TextView>(R.id.contentTv).setText(value)

    var dialogTitle: String
        get() = findViewById<TextView>(R.id.titleTv).text.toString()
        set(value) = findViewById<TextView>(R.id.titleTv).setText(value)

    override fun setCancelable(cancel: Boolean) {
        super.setCancelable(cancel)
    }

    /**
     * Null is ignored; otherwise the text body is hidden and the view is added to the container,
     * once more on each call.
     */
    override fun setContentView(view: View?) {
        view ?: return
        findViewById<TextView>(R.id.contentTv).visibility = View.GONE
        findViewById<FrameLayout>(R.id.container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        super.setOnCancelListener(listener)
    }

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        super.setOnDismissListener(listener)
    }

    /**
     * Leaves only the cancel button showing; onClick runs before the optional dismiss.
     */
    fun setCancelButton(label: String? = "取消", dismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        findViewById<TextView>(R.id.okBtn).visibility = View.GONE
        findViewById<TextView>(R.id.cancelBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cancelBtn).text = label
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            onClick(dialog)
            if (dismiss) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Mirror of setCancelButton for the OK button.
     */
    fun setOkButton(label: String? = "确定", dismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        findViewById<TextView>(R.id.cancelBtn).visibility = View.GONE
        findViewById<TextView>(R.id.okBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.okBtn).text = label
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            onClick(dialog)
            if (dismiss) {
                dialog.dismiss()
            }
        }
    }
}
