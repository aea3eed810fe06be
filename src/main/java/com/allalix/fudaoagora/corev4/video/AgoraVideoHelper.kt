/*
 * Drives the user's own camera. Its tool's click turns the camera on or off according to the
 * activity's video flag. openVideo and closeVideo set that flag, start or stop the own video
 * through the activity's micOnVideoHelper, and log the click under the session id.
 */
package com.allalix.fudaoagora.corev4.video

import android.view.View
import com.quabetra.DrawableRes
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.fudao.tools.BaseTool

/**
 * The user's own camera in the class: its tool turns it on, into the video window, and off again.
 */
class AgoraVideoHelper(private val activity: FudaoActivity, private val sessionId: String) {

    private val tool = object : BaseTool(activity) {
        private var rootView: View = createIconView(activity, DrawableRes.ic_tool_video)

        override fun getToolView(): View = rootView

        override fun setToolView(view: View) {
            rootView = view
        }

        override fun onToolClick(view: View) {
            // The activity's flag, not this helper, decides which way the click goes, so openVideo
            // and closeVideo must keep that flag in step with the camera.
            if (activity.isVideoOpen()) closeVideo() else openVideo()
        }
    }

    fun videoTool(): BaseTool = tool

    fun openVideo() {
        activity.setVideoOpen(true)
        activity.micOnVideoHelper.startSelfVideo()
        BossLogCollector.logModuleEvent("kcfw_skjm_dksxt_click", "course", sessionId)
    }

    fun closeVideo() {
        activity.setVideoOpen(false)
        activity.micOnVideoHelper.stopSelfVideo()
        BossLogCollector.logModuleEvent("kcfw_skjm_gbsxt_click", "course", sessionId)
    }

    fun release() {
        if (activity.isVideoOpen()) activity.setVideoOpen(false)
    }
}
