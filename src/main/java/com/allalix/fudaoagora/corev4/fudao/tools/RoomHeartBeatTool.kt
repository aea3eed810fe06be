/*
 * Abstract base for a heartbeat tool shown as a heart icon: subclasses receive time updates,
 * heartbeat responses, state changes and time syncs, while the base supplies the swappable root
 * view, the activity and a heartBeatTime field.
 */
package com.allalix.fudaoagora.corev4.fudao.tools

import android.app.Activity
import android.view.View
import com.quabetra.R
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp

abstract class RoomHeartBeatTool(
        mActivity: Activity
) : BaseTool(mActivity) {

    val activity = mActivity
    /**
     * 心跳时间
     */
    var heartBeatTime: Long = 0

    private var rootView: View = createIconView(mActivity, R.drawable.ic_heart_beat)

    override fun getToolView(): View {
        return rootView
    }

    override fun setToolView(view: View) {
        this.rootView = view
    }

    /**
     * 时间更新
     */
    abstract fun onTimeUpdate(time: Long)

    /**
     * 返回心跳结果数据
     */
    abstract fun onHeartBeat(resp: RoomHeartBeatResp)

    abstract fun onStateChanged(state: String, isReConnect: Boolean)

    abstract fun onSyncTime(time: Long)

}
