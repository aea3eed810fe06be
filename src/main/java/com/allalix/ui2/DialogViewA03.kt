/*
 * Dialog content view laid out with ConstraintLayout, holding a title, a container for a
 * caller-supplied view and one cancel button, with no text body. Its background drawable is set in
 * code after inflation. The cancel button dismisses by default until setCancelButton replaces that
 * handler, and dialog must be assigned before it is clicked.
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
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class DialogViewA03 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), IDialog {
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a03, this, true)
        ViewCompat.setBackground(this, ResourcesCompat.getDrawable(resources, R.drawable.shape_yx_dialog_bg, context.theme))
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    override lateinit var dialog: Dialog

    var dialogTitle: String
        get() = findViewById<TextView>(R.id.titleTv).text.toString()
        set(value) = findViewById<TextView>(R.id.titleTv).setText(value)

    override fun setCancelable(cancel: Boolean) {
        super.setCancelable(cancel)
    }

    /**
     * Nothing is hidden here because there is no text body; a null view is ignored and each call
     * adds another child.
     */
    override fun setContentView(view: View?) {
        view ?: return
        findViewById<FrameLayout>(R.id.container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        super.setOnCancelListener(listener)
    }

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        super.setOnDismissListener(listener)
    }

    /**
     * Forces the button visible, so a layout that starts with it hidden shows it once this is
     * called; onClick runs before the optional dismiss.
     */
    fun setCancelButton(label: String? = "取消", dismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        findViewById<TextView>(R.id.cancelBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cancelBtn).text = label
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            onClick(dialog)
            if (dismiss) {
                dialog.dismiss()
            }
        }
    }
}
