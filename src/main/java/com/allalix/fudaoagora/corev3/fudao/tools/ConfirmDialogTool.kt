/*
 * A toolbar button that, when tapped, asks the session presenter to show an alert wired to the
 * onConfirm and onCancel callbacks, and records a tap event. showDialog does nothing while
 * presenter is null.
 */
package com.allalix.fudaoagora.corev3.fudao.tools

import android.view.View
import com.R
import com.allalix.fudao.log.EventCollector
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoagora.corev3.fudao.ClassroomSession
import com.allalix.yxdnaui.AfdDialog

class ConfirmDialogTool(activity: BaseActivity) : BaseTool(activity) {

    private var dialog: AfdDialog? = null

    var presenter: ClassroomSession? = null

    private var rootView: View = createImageView(activity, R.drawable.corev3_tool_icon_confirm_dialog)

    var onConfirm: (() -> Unit)? = null

    var onCancel: (() -> Unit)? = null

    fun showDialog() {
        presenter?.showAlert(onConfirm, onCancel)
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun createView(): View {
        return rootView
    }

    override fun onViewTapped(view: View) {
        showDialog()
        EventCollector.track("course_skjm_Btc")
    }

    override fun showGuide(view: View?) {
        // A non-null view replaces rootView, so later createView calls return it; null leaves the
        // current view in place.
        rootView = view ?: return
    }
}
