/*
 * Single-button dialog body from the dialog_c01 layout: a top image, a description text and an OK
 * button that dismisses the owning Dialog. As with the other dialog views, the dialog property
 * must be set before the button is pressed or any IDialog setter is used. The image and
 * description are filled in through their setters after inflation.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class DialogViewC01 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDialog {

    override lateinit var dialog: Dialog

    val des: String?
        get() {
            // Read back from the TextView on each access, as a plain String.
            return findViewById<TextView>(IdRes.desTv).text?.toString()
        }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.dialog_c01, this, true)

        findViewById<TextView>(IdRes.okBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Takes a drawable resource ID, not a Drawable, and replaces whatever image the layout set.
     */
    fun setDialogImage(imageResId: Int) {
        findViewById<ImageView>(IdRes.top_imageIv).setImageResource(imageResId)
    }

    fun setDes(s: String?) {
        findViewById<TextView>(IdRes.desTv).text = s
    }

    override fun setCancelable(isCancelable: Boolean) = IDialog.DialogDefaults.setCancelable2(this, isCancelable)

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) = IDialog.DialogDefaults.setOnDismissListener2(this, listener)

    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) = IDialog.DialogDefaults.setOnCancelListener2(this, listener)

    override fun setContentView(view: View?) = IDialog.DialogDefaults.setContentView(this, view)

}
