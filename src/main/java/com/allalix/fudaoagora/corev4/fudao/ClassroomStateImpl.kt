/*
 * Keeps a small state machine over ClassroomState and turns the room's events into one banner view
 * laid at the top of the classroom's root view. FINISH is set only by onInit and is final: after
 * it every handler returns early or skips its banner change, so the end-of-class text stays. An
 * entry moves the state to JOIN_ROOM or RE_JOIN_ROOM and shows a banner. The next heartbeat turns
 * that into IN_CLASS and hides the banner, while onInClass makes the same move but leaves the
 * banner up. onFinish records LEAVE_ROOM, so a later entry reads as a re-entry, and each heartbeat
 * rewrites the title bar's time text.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.ColorRes
import com.quabetra.DrawableRes
import com.quabetra.ResourceIds
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView

/**
 * The state of a lesson as the classroom shows it: a banner for the other side's entering and
 * leaving, poor networks and the end of the class, and the lesson's time in the title bar.
 */
class ClassroomStateImpl(private val activity: FudaoActivity,
                         private val startTime: Long,
                         private val endTime: Long,
                         private val classInfo: ClassBasicInfo?) : IState {

    private val teacher = activity.isTeacher()
    /**
     * The other side's role word: a teacher sees 学生 and a student sees 老师, and every banner text
     * is built from it.
     */
    private val other = if (teacher) "学生" else "老师"
    private var state = ClassroomState.INIT
    /**
     * Created hidden; showHint and hideHint change only its text and visibility, so this one view
     * serves every banner.
     */
    private val hintView: TextView = TextView(activity).apply {
        background = ContextCompat.getDrawable(activity, DrawableRes.tipBackground)
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(activity, ColorRes.tipText))
        textSize = 19f
        visibility = View.GONE
    }

    init {
        // Fixed pixel sizes: a 550 by 140 box, centred horizontally, 50 pixels below the root
        // view's top.
        val params = RelativeLayout.LayoutParams(550, 140).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = 50
        }
        activity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).addView(hintView, params)
    }

    private fun showHint(text: String) {
        hintView.text = text
        hintView.visibility = View.VISIBLE
    }

    private fun hideHint() {
        hintView.visibility = View.GONE
    }

    /**
     * The class is over: the banner stays.
     */
    override fun onInit() {
        state = ClassroomState.FINISH
        showHint("课堂已结束，${other}已经退出课堂！")
    }

    override fun onJoin() {
        if (state != ClassroomState.FINISH) hideHint()
    }

    override fun onInClass() {
        if (state == ClassroomState.JOIN_ROOM || state == ClassroomState.RE_JOIN_ROOM) {
            state = ClassroomState.IN_CLASS
        }
    }

    override fun onLeave() {
        if (state != ClassroomState.FINISH) hideHint()
    }

    /**
     * The other side entered the room, for the first time or again.
     */
    override fun onReJoin() {
        if (state == ClassroomState.FINISH) return
        // Only a preceding LEAVE_ROOM makes this a re-entry; from INIT, IN_CLASS or an earlier
        // JOIN_ROOM it counts as a first entry.
        state = if (state == ClassroomState.LEAVE_ROOM) ClassroomState.RE_JOIN_ROOM else ClassroomState.JOIN_ROOM
        showHint(if (state == ClassroomState.RE_JOIN_ROOM) "${other}重新进入课堂" else "${other}进入课堂")
    }

    /**
     * The first heartbeat after an entering hides its banner; each shows the lesson's time.
     */
    override fun onHeartBeat(info: RoomHeartBeatResp) {
        if (state == ClassroomState.FINISH) return
        if (state == ClassroomState.JOIN_ROOM || state == ClassroomState.RE_JOIN_ROOM) {
            state = ClassroomState.IN_CLASS
            hideHint()
        }
        // Integer division floors to whole minutes: a duration of 125 and a remainTime of 2700
        // show 2 minutes taught and 45 left.
        activity.findViewById<TextView>(ResourceIds.classTimeTv).text =
            "已上课${info.duration / 60}分钟，剩余${info.remainTime / 60}分钟"
    }

    override fun onError(info: ClassRoomError) {
        // The banner shows the error's code and reason joined with no separator between them.
        if (state != ClassroomState.FINISH) showHint("对方网络质量比较差，服务可能不稳定(${info.classRoomErrorCode.code}${info.reason})")
    }

    override fun onKicked(info: ClassRoomError) {
        if (state != ClassroomState.FINISH) showHint("当前网络质量比较差，服务可能不稳定(${info.classRoomErrorCode.code}${info.reason})")
    }

    override fun onWarning(info: ClassRoomError) {
        if (state != ClassroomState.FINISH) showHint("当前网络质量比较差，服务可能不稳定(${info.classRoomErrorCode.code}${info.reason})")
    }

    /**
     * The other side left the room.
     */
    override fun onFinish() {
        if (state == ClassroomState.FINISH) return
        state = ClassroomState.LEAVE_ROOM
        showHint("${other}退出课堂")
    }
}
