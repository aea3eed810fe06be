/*
 * Abstract toolbar tool showing a heart-beat icon that leaves ticks, server responses, duration
 * and state changes to subclasses. showGuide swaps the view that createView returns when it is
 * given a non-null view.
 */
package com.allalix.fudaoagora.corev3.fudao.tools

import android.app.Activity
import android.view.View
import com.R
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp

abstract class HeartBeatTool(mActivity: Activity) : BaseTool(mActivity) {

    private var rootView: View = createImageView(mActivity, R.drawable.corev3_tool_icon_heart_beat)

    /**
     * Starts at 0 and is never written in this class, so subclasses or callers must set it.
     */
    var lastBeatTime: Long = 0L

    override fun createView(): View = rootView

    override fun showGuide(view: View?) {
        view?.let { rootView = it }
    }

    abstract fun onHeartBeatTick(time: Long)

    abstract fun onHeartBeatResponse(resp: RoomHeartBeatResp)

    abstract fun onDurationUpdate(duration: Long)

    abstract fun onStateChanged(state: String, gradeSubjectEmpty: Boolean)
}
