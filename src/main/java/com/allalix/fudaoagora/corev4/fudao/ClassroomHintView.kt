/*
 * Shows one hint label, centred at the top of the activity's FudaoRootView, in response to
 * classroom callbacks from IState. A private ClassroomState drives the label. onReJoin goes
 * through enterRoom, onFinish goes through leaveRoom, and onHeartBeat moves JOIN_ROOM and
 * RE_JOIN_ROOM to IN_CLASS. refreshHint turns the state into text about the other party, student
 * or teacher, depending on the teacher flag. The error callbacks write text directly without
 * changing state. networkPoor is set by onError and keeps that message visible through IN_CLASS
 * refreshes until onInClass clears it.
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
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView

class ClassroomHintView(private val activity: FudaoActivity) : IState {
    private var hintView: TextView? = null

    /**
     * Read once at construction; it picks which party the hint texts name.
     */
    private val teacher: Boolean = activity.isTeacher()
    private var state: ClassroomState = ClassroomState.INIT

    init {
        // Runs in the constructor, so the activity's layout must already contain FudaoRootView.
        createHintView()
    }

    /**
     * INIT becomes JOIN_ROOM and LEAVE_ROOM becomes RE_JOIN_ROOM. Any other state, FINISH
     * included, is kept, and the current state is redrawn.
     */
    private fun enterRoom() {
        when (state) {
            ClassroomState.INIT -> {
                state = ClassroomState.JOIN_ROOM
            }
            ClassroomState.LEAVE_ROOM -> {
                state = ClassroomState.RE_JOIN_ROOM
            }
            else -> {

            }
        }
        refreshHint()
    }

    private fun createHintView() {
        hintView = TextView(activity).apply {
            background = ContextCompat.getDrawable(activity, DrawableRes.tipBackground)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(activity, ColorRes.tipText))
            textSize = 19f
            visibility = View.GONE
        }
        // Size and top margin are raw pixels, not scaled by screen density.
        val params = RelativeLayout.LayoutParams(550, 140).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = 50
        }
        activity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).addView(hintView, params)
    }

    /**
     * JOIN_ROOM falls back to INIT and IN_CLASS becomes LEAVE_ROOM; every other state is kept
     * before refreshing.
     */
    private fun leaveRoom() {
        if (state == ClassroomState.JOIN_ROOM) {
            state = ClassroomState.INIT
        } else if (state == ClassroomState.IN_CLASS) {
            state = ClassroomState.LEAVE_ROOM
        }
        refreshHint()
    }

    /**
     * Set by onError and cleared by onInClass.
     */
    private var networkPoor = false
    private fun refreshHint() {
        when (state) {
            ClassroomState.JOIN_ROOM -> {
                hintView?.run {
                    text = if (teacher) "学生进入课堂" else "老师进入课堂"
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
            }
            ClassroomState.LEAVE_ROOM -> {
                hintView?.run {
                    text = if (teacher) "学生退出课堂" else "老师退出课堂"
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
            }
            ClassroomState.RE_JOIN_ROOM -> {
                hintView?.run {
                    text = if (teacher) "学生重新进入课堂" else "老师重新进入课堂"
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
            }
            ClassroomState.IN_CLASS -> {
                hintView?.run {
                    // Hides the label only when no peer network error is pending, so an onError
                    // message survives heartbeats.
                    if (!networkPoor && visibility == View.VISIBLE) {
                        visibility = View.GONE
                    }
                }
            }
            ClassroomState.FINISH -> {
                hintView?.run {
                    text = if (teacher) "课堂已结束，学生已经退出课堂！" else "课堂已结束，老师已经退出课堂！"
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Jumps straight to FINISH and shows the class-over text. From FINISH, enterRoom, leaveRoom
     * and onHeartBeat never change state.
     */
    override fun onInit() {
        state = ClassroomState.FINISH
        refreshHint()
    }

    override fun onJoin() {
        // Clears and hides the label without touching state.
        hintView?.text = ""
        hintView?.visibility = View.GONE
    }

    override fun onInClass() {
        networkPoor = false
        hintView?.text = ""
        if (hintView?.visibility == View.VISIBLE) {
            hintView?.visibility = View.GONE
        }
    }

    override fun onLeave() {
        hintView?.text = ""
        hintView?.visibility = View.GONE
    }

    override fun onReJoin() {
        enterRoom()
    }

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        // FINISH ignores heartbeats entirely.
        if (state == ClassroomState.FINISH) {
            return
        }
        if (state == ClassroomState.JOIN_ROOM || state == ClassroomState.RE_JOIN_ROOM) {
            state = ClassroomState.IN_CLASS
        }
        // INIT falls into refreshHint's empty branch, so in practice only IN_CLASS changes the
        // view. For example, a heartbeat in JOIN_ROOM becomes IN_CLASS and hides the label unless
        // networkPoor is set.
        if (state == ClassroomState.IN_CLASS || state == ClassroomState.INIT) {
            refreshHint()
        }
    }

    override fun onError(error: ClassRoomError) {
        networkPoor = true
        // The error code and reason are joined with no separator between them.
        hintView?.text = "对方网络质量比较差，服务可能不稳定(${error.classRoomErrorCode.code}${error.reason})"
        if (hintView?.visibility != View.VISIBLE) {
            hintView?.visibility = View.VISIBLE
        }
    }

    override fun onKicked(error: ClassRoomError) {
        // networkPoor is not set here, so the next IN_CLASS heartbeat hides this message.
        hintView?.text = "当前网络质量比较差，服务可能不稳定(${error.classRoomErrorCode.code}${error.reason})"
        if (hintView?.visibility != View.VISIBLE) {
            hintView?.visibility = View.VISIBLE
        }
    }

    override fun onWarning(error: ClassRoomError) {
        hintView?.text = "当前网络质量比较差，服务可能不稳定(${error.classRoomErrorCode.code}${error.reason})"
        if (hintView?.visibility != View.VISIBLE) {
            hintView?.visibility = View.VISIBLE
        }
    }

    /**
     * leaveRoom changes only JOIN_ROOM and IN_CLASS.
     */
    override fun onFinish() {
        leaveRoom()
    }
}
