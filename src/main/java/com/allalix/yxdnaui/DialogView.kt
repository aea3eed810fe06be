package com.allalix.yxdnaui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.ui2.IDialog

/**
 * The content of the UI library's alert dialogs: a title, a text or a custom view, and up to two
 * buttons. Each button runs its action with the dialog and then, unless told not to, dismisses it.
 * The variants (1a, 1b, 2a, 2b) differ in which of these parts they show.
 */
abstract class DialogView(context: Context, showTitle: Boolean, twoButtons: Boolean)
    : LinearLayout(context), IDialog {

    private var hostDialog: Dialog? = null

    override val dialog: Dialog
        get() = hostDialog ?: throw IllegalStateException("the dialog view is not in a dialog yet")

    private val titleTv: TextView
    private val contentTv: TextView
    private val container: FrameLayout
    private val negativeBtn: TextView
    private val positiveBtn: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a01, this, true)
        titleTv = findViewById(R.id.titleTv)
        contentTv = findViewById(R.id.contentTv)
        container = findViewById(R.id.container)
        negativeBtn = findViewById(R.id.cancelBtn)
        positiveBtn = findViewById(R.id.okBtn)
        titleTv.visibility = if (showTitle) View.VISIBLE else View.GONE
        negativeBtn.visibility = if (twoButtons) View.VISIBLE else View.GONE
        negativeBtn.setOnClickListener { dialog.dismiss() }
        positiveBtn.setOnClickListener { dialog.dismiss() }
    }

    fun setDialog(dialog: Dialog) {
        hostDialog = dialog
    }

    /** Whether a back press closes the dialog. */
    var cancelable = true
        @JvmName("cancelable") set(value) {
            field = value
            setCancelable(value)
        }

    /** The same settings written as properties. */
    var isCancelable: Boolean
        get() = cancelable
        @JvmName("isCancelable") set(value) { cancelable = value }

    var dialogTitle: CharSequence?
        get() = titleTv.text
        @JvmName("dialogTitle") set(value) = setDialogTitle(value)

    var content: CharSequence?
        get() = contentTv.text
        @JvmName("content") set(value) = setContent(value)

    var contentView: View?
        get() = container.getChildAt(0)
        @JvmName("contentView") set(value) = setContentView(value)

    fun setDialogTitle(title: CharSequence?) {
        titleTv.text = title
    }

    fun setContent(content: CharSequence?) {
        contentTv.text = content
    }

    /**
     * Shows the view in place of the text.
     */
    override fun setContentView(view: View?) {
        view ?: return
        findViewById<View>(R.id.contentLayout).visibility = View.GONE
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setPositiveButton(text: String = "确定", autoDismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        button(positiveBtn, text, autoDismiss, onClick)
    }

    fun positiveButton(text: String = "确定", autoDismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) =
            setPositiveButton(text, autoDismiss, onClick)

    fun setNegativeButton(text: String = "取消", autoDismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        button(negativeBtn, text, autoDismiss, onClick)
    }

    fun negativeButton(text: String = "取消", autoDismiss: Boolean = true, onClick: (Dialog) -> Unit = {}) =
            setNegativeButton(text, autoDismiss, onClick)

    /** The cancel button: it closes the dialog, after [onClick] if one is given. */
    fun cancelButton(onClick: ((Dialog) -> Unit)?) = setNegativeButton("取消") { onClick?.invoke(it) }

    private fun button(button: TextView, text: String, autoDismiss: Boolean, onClick: (Dialog) -> Unit) {
        button.text = text
        button.setOnClickListener {
            onClick(dialog)
            if (autoDismiss) {
                dialog.dismiss()
            }
        }
    }
}

/** Title, text or view, two buttons. */
class DialogView1a(context: Context) : DialogView(context, showTitle = true, twoButtons = true)

/** Title, text or view, one button. */
class DialogView1b(context: Context) : DialogView(context, showTitle = true, twoButtons = false)

/** Text or view, two buttons. */
class DialogView2a(context: Context) : DialogView(context, showTitle = false, twoButtons = true)

/** Text or view, one button. */
class DialogView2b(context: Context) : DialogView(context, showTitle = false, twoButtons = false)

/**
 * A dialog of the caller's own view.
 */
class CustomDialogView(context: Context) : FrameLayout(context), IDialog {
    private var hostDialog: Dialog? = null

    override val dialog: Dialog
        get() = hostDialog ?: throw IllegalStateException("the dialog view is not in a dialog yet")

    fun setDialog(dialog: Dialog) {
        hostDialog = dialog
    }

    override fun setContentView(view: View?) {
        view ?: return
        removeAllViews()
        addView(view)
    }
}
