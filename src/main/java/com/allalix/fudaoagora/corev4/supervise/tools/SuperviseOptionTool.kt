/*
 * Places an options icon in the toolbar. A tap hands the stored confirm and cancel callbacks to
 * SuperviseStatusHelper.setAlertCallbacks and records a tracking event. The setters must run
 * before the tap for their callbacks to be passed on.
 */
package com.allalix.fudaoagora.corev4.supervise.tools

import android.view.View
import com.quabetra.DrawableRes
import com.allalix.fudao.log.EventCollector
import com.allalix.fudaoagora.corev4.fudao.tools.BaseTool
import com.allalix.fudaoagora.corev4.supervise.SuperviseStatusHelper
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.AfdDialog

class SuperviseOptionTool(activity: BaseActivity) : BaseTool(activity) {

    private val iconView: View = createToolView(activity, DrawableRes.ic_tool_option)
    override fun getToolView(): View? = iconView
    private var callbackHost: SuperviseStatusHelper? = null
    private var onCancel: (() -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null
    private var dialog: AfdDialog? = null

    fun setPresenter(presenter: SuperviseStatusHelper?) {
        callbackHost = presenter
    }

    fun setOnCancel(callback: (() -> Unit)?) {
        onCancel = callback
    }

    fun setOnConfirm(callback: (() -> Unit)?) {
        onConfirm = callback
    }

    /**
     * Null callbacks are replaced with empty lambdas. Without a presenter, nothing is handed over.
     */
    fun dispatchCallbacks() {
        callbackHost?.setAlertCallbacks(onConfirm ?: {}, onCancel ?: {})
    }

    override  fun onClick(v: View) {
        dispatchCallbacks()
        EventCollector.track("course_skjm_Btc")
    }

    /**
     * Safe to call with no dialog, and it clears the reference.
     */
    fun dismissDialog(){
        dialog?.dismiss()
        dialog = null
    }
}
