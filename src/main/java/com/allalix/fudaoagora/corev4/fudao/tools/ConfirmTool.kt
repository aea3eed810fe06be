/*
 * A click on the class-end icon passes the current onConfirm and onCancel callbacks to
 * presenter.showAlert, then records a tracking event.
 */
package com.allalix.fudaoagora.corev4.fudao.tools

import android.view.View
import com.quabetra.R
import com.allalix.fudao.log.EventCollector
import com.allalix.fudaoagora.corev4.fudao.ClassroomController
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.AfdDialog

class ConfirmTool(activity: BaseActivity) : BaseTool(activity) {

    private var rootView: View = createIconView(activity, R.drawable.ic_class_end)

    var presenter: ClassroomController? = null

    var onConfirm: (() -> Unit)? = null

    var onCancel: (() -> Unit)? = null

    private var dialog: AfdDialog? = null

    override fun getToolView(): View {
        return rootView
    }

    override fun onToolClick(view: View) {
        // Callbacks are read at click time, so reassigning them later takes effect; with no
        // presenter set nothing shows, yet the event is still tracked.
        bindCallbacks()
        EventCollector.track("course_skjm_Btc")
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun bindCallbacks() {
        presenter?.showAlert(onConfirm, onCancel)
    }

    override fun setToolView(view: View) {
        rootView = view
    }
}
