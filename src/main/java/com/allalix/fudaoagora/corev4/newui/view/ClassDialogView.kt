/*
 * Inflates the class dialog layout into itself and sends taps on its cancel and ok buttons to
 * listeners set through onCancel and onOk; content views go into an inner container, and setTitle
 * fills the title text.
 */
package com.allalix.fudaoagora.corev4.newui.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quabetra.AppointmentLayouts
import com.quabetra.AppointmentResourceIds
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.ui2.IDialog

class ClassDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IDialog {

    /**
     * Set by classDialog right after construction; reading it before then throws.
     */
    override lateinit var dialog: Dialog
    /**
     * Both listeners start as no-ops, so tapping a button that has no listener does nothing.
     */
    private var onOkListener: () -> Unit = {}
    private var onCancelListener: () -> Unit = {}
    private var titleView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(AppointmentLayouts.classDialog, this, true).apply {
            titleView = findViewById(AppointmentResourceIds.titleTv)
        }
        // The click handlers call whichever listener is stored when the tap happens, so onOk and
        // onCancel can still be called after init.
        findViewById<TextView>(AppointmentResourceIds.cancelBtn).onClick {
            onCancelListener()
        }
        findViewById<TextView>(AppointmentResourceIds.okBtn).onClick {
            onOkListener()
        }
    }

    fun onCancel(listener: () -> Unit) {
        onCancelListener = listener
    }

    fun onOk(listener: () -> Unit) {
        onOkListener = listener
    }

    override fun setContentView(view: View?) {
        view ?: return
        // A null view is ignored. A given view fills the container's width and wraps its height.
        findViewById<FrameLayout>(AppointmentResourceIds.contentContainer).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }
}
