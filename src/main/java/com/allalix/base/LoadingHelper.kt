/*
 * Keeps one loading dialog for the whole process in two static fields, so every caller shares it.
 * show builds and shows the dialog only when none is showing; otherwise it updates the one already
 * shown. dismiss closes the dialog and clears both fields, so the next show starts fresh.
 */
package com.allalix.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.allalix.base.dialog.OnCancelForwarder
import com.allalix.base.dialog.OnDismissForwarder

object LoadingHelper {
    private var dialog: Dialog? = null
    private var loadingText: TextView? = null

    fun show(
        context: Context,
        msg: String = "请稍等...",
        loaderImage: (ImageView) -> Unit = {},
        cancelBack: () -> Unit = {},
        dismissCallBack: () -> Unit = {},
        cancelable: Boolean = true,
    ) {
        // If a dialog is already showing, only its text and cancelability change. The new callbacks,
        // image loader and context are ignored.
        if (dialog?.isShowing != true) {
            // Inflated with no parent, so the layout's root becomes the content view. The caller's
            // loaderImage gets the image view to fill, and the text view is kept for later message
            // updates.
            val loadingView = LayoutInflater.from(context).inflate(LayoutResIds.layoutResId, null).also { view ->
                loadingText = view.findViewById(BaseResIds.primaryResId)
                loadingText?.text = msg
                view.findViewById<ImageView>(BaseResIds.secondaryResId).apply {
                    loaderImage(this)
                }
            }

            // A dialog that was cancelled earlier is no longer showing, so its stale reference is
            // replaced here rather than reused.
            dialog = Dialog(context, ThemeResIds.styleResId).apply {
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
                // Fully transparent, so only the inflated view shows.
                window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
                // Cancel runs cancelBack, which CommonViewImpl uses to clear its disposables;
                // dismiss runs dismissCallBack.
                setOnCancelListener(
                    OnCancelForwarder.wrap {
                        cancelBack()
                    }.also { forwarder -> forwarder.bindToDialog(this) }
                )
                setOnDismissListener(
                    OnDismissForwarder.wrap {
                        dismissCallBack()
                    }.also { forwarder -> forwarder.bindToDialog(this) }
                )
            }

            dialog!!.setContentView(loadingView!!).also {
                dialog!!.setCancelable(cancelable)
                dialog!!.show()
            }
        } else {
            dialog?.setCancelable(cancelable)
            loadingText?.text = msg
        }
    }


    /**
     * Dismisses the dialog only when it was shown for this activity.
     */
    fun dismissFor(activity: Activity) {
        if (dialog?.ownerActivity === activity) {
            dismiss()
        }
    }

    fun dismiss() {
        // Only a showing dialog is dismissed, but the fields are reset either way.
        dialog?.takeIf { it.isShowing }?.dismiss()
        loadingText = null
        dialog = null
    }
}
