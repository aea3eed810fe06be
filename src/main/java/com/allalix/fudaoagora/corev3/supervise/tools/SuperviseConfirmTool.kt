/*
 * A palette toolbar button that hands the current positive and negative callbacks to the
 * controller's bindAlertCallbacks on each tap and records a tracking event. The callbacks and the
 * controller must be set before the tap. Without a controller, a tap only tracks the event.
 */
package com.allalix.fudaoagora.corev3.supervise.tools

import android.view.View
import com.quabetra.R
import com.allalix.fudao.log.EventCollector
import com.allalix.fudaoagora.corev3.fudao.tools.BaseTool
import com.allalix.fudaoagora.corev3.supervise.SuperviseClassroomController
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.AfdDialog

class SuperviseConfirmTool(activity: BaseActivity) : BaseTool(activity) {


    private var toolView: View? = createImageView(activity, R.drawable.selector_palette_confirm_bg)

    private var dialog: AfdDialog? = null
    private var listener: SuperviseClassroomController? = null
    private var onPositive: (() -> Unit)? = null
    private var onNegative: (() -> Unit)? = null

    override fun createView(): View? = toolView

    override fun onClick(view: View) {
        dispatchCallbacks()
        EventCollector.track("course_skjm_Btc")
    }

    fun setOnPositive(callback: (() -> Unit)?) {
        onPositive = callback
    }

    fun setOnNegative(callback: (() -> Unit)?) {
        onNegative = callback
    }

    fun setListener(controller: SuperviseClassroomController?) {
        listener = controller
    }

    /**
     * Closes any held dialog and clears the reference, so a second call does nothing.
     */
    fun dismissDialog() {
        dialog?.close()
        dialog = null
    }

    /**
     * Passes the callbacks as they are at call time. Later setters affect only the next dispatch.
     */
    fun dispatchCallbacks() {
        listener?.bindAlertCallbacks(onPositive, onNegative)
    }

    /**
     * Replaces the view that createView returns.
     */
    override fun showGuide(view: View?) {
        toolView = view
    }
}
