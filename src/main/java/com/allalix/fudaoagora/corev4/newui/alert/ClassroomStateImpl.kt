package com.allalix.fudaoagora.corev4.newui.alert

import android.widget.TextView
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.quabetra.ResourceIds

/**
 * The state of a lesson (not a Q&A call) as the new interface shows it: the banner's notices of the
 * other side's entering and leaving and of poor networks, and, with each heartbeat, the lesson's time
 * in the title bar.
 */
class ClassroomStateImpl(
    private val activity: NewUIFudaoActivity,
    startTime: Long,
    endTime: Long,
    classInfo: ClassBasicInfo?,
    private val banner: IState = ClassroomStateBanner(activity)
) : IState by banner {

    override fun onHeartBeat(roomHeartBeatResp: RoomHeartBeatResp) {
        banner.onHeartBeat(roomHeartBeatResp)
        activity.findViewById<TextView>(ResourceIds.classTimeTv).text =
            "已上课${roomHeartBeatResp.duration / 60}分钟，剩余${roomHeartBeatResp.remainTime / 60}分钟"
    }
}
