/*
 * Dialog body view with a title, text or custom content, a close icon and a single action button
 * that is either OK or cancel. It inflates its layout into itself. A setOkButton or
 * setCancelButton call then shows one button and hides the other. The dialog property is lateinit
 * and must be assigned before any button or the close icon is tapped, since every click handler
 * reaches the dialog through it.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.allalix.fudao.appointment.R
import com.allalix.ui2.IDialog
import kotlinx.android.synthetic.main.dialog_a02_with_close.view.*

class DialogViewA02WithClose @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), IDialog {
    override lateinit var dialog: Dialog

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a02_with_close, this, true)
        // This default listener only dismisses; setOkButton replaces it with one that runs the
        // callback first.
        okBtn.setOnClickListener {
            dialog.dismiss()
        }
        closeIv.setOnClickListener {
            dialog.dismiss()
        }

    }


    fun setCancelButton(text: String?, dismissOnClick: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        okBtn.visibility = View.GONE
        cancelBtn.visibility = View.VISIBLE
        cancelBtn.text = text
        cancelBtn.setOnClickListener {
            // The callback runs before the dismiss, so it receives the dialog before it closes.
            onClick(dialog)
            if (dismissOnClick) {
                dialog.dismiss()
            }
        }
    }

    fun setOkButton(text: String?, dismissOnClick: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        cancelBtn.visibility = View.GONE
        okBtn.visibility = View.VISIBLE
        okBtn.text = text
        okBtn.setOnClickListener {
            onClick(dialog)
            if (dismissOnClick) {
                dialog.dismiss()
            }
        }
    }

    // The getter returns the text converted to a String, not the original CharSequence with its
    // spans.
    var content: CharSequence?
        get() = contentTv.text?.toString()
        set(value) {
            contentTv.text = value
        }

    var dialogTitle: String
        get() = titleTv.text.toString()
        set(value) {
            titleTv.text = value
        }

    // These overrides only forward to the IDialog defaults.
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }

    override fun setContentView(view: View?) {
        // A null view leaves the text content visible. Each non-null call adds one more child,
        // full width and wrap height, after any earlier ones.
        if (view != null) {
            contentTv.visibility = View.GONE

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        super.setOnCancelListener(listener)
    }

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        super.setOnDismissListener(listener)
    }

}
