/*
 * Tracks the other party's presence in the classroom as a small state machine and mirrors it in
 * one banner TextView added to the activity's root view. Enter and leave callbacks and heartbeats
 * move the state. After each change, refreshTip shows a message naming the student if this user is
 * a teacher, and the teacher otherwise. Network-quality callbacks write into the same banner, and
 * opponentNetworkPoor keeps the opponent warning up once the class is under way.
 */
package com.allalix.fudaoagora.corev3.fudao

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.ColorRes
import com.quabetra.DrawableRes
import com.quabetra.ResourceIds
import com.allalix.fudaoagora.corev4.fudao.ClassroomState
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView

/**
 * 关于课堂状态变化以及提示
 */
class ClassroomStateHint(private val activity: FudaoActivity) : IState {

    /**
     * Example: after enterRoom the state is JOIN_ROOM and the entered message shows. The first
     * heartbeat moves it to IN_CLASS, and refreshTip hides the banner unless opponentNetworkPoor
     * is set. FINISH ignores heartbeats, and heartbeats in INIT or LEAVE_ROOM leave the banner as
     * it is.
     */
    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        if (state == ClassroomState.FINISH) {
            return
        }
        if (state == ClassroomState.JOIN_ROOM || state == ClassroomState.RE_JOIN_ROOM) {
            state = ClassroomState.IN_CLASS
        }
        if (state == ClassroomState.IN_CLASS || state == ClassroomState.INIT) {
            refreshTip()
        }
    }

    override fun onEnterRoom() {
        enterRoom()
    }

    override fun onLeaveRoom() {
        exitRoom()

    }

    /**
     * Replaces any banner text with the local warning, error code and reason. Because
     * opponentNetworkPoor stays unset, the next in-class heartbeat may hide it.
     */
    override fun onSelfNetworkWeakAgain(error: ClassRoomError) {
        tipView?.text = "当前网络质量比较差，服务可能不稳定(" + "${error.classRoomErrorCode.code}" + error.reason + ")"
        if (tipView?.visibility != View.VISIBLE) {
            tipView?.visibility = View.VISIBLE
        }
    }

    override fun onOpponentNetworkRecovered() {
        opponentNetworkPoor = false
        tipView?.text = ""
        if (tipView?.visibility == View.VISIBLE) {
            tipView?.visibility = View.GONE
        }
    }

    /**
     * The flag is what keeps this warning visible when refreshTip runs in IN_CLASS.
     */
    override fun onOpponentNetworkWeak(error: ClassRoomError) {
        opponentNetworkPoor = true
        tipView?.text = "对方网络质量比较差，服务可能不稳定(" + "${error.classRoomErrorCode.code}" + error.reason + ")"
        if (tipView?.visibility != View.VISIBLE) {
            tipView?.visibility = View.VISIBLE
        }
    }

    override fun onSelfNetworkWeak(error: ClassRoomError) {
        tipView?.text = "当前网络质量比较差，服务可能不稳定(" + "${error.classRoomErrorCode.code}" + error.reason + ")"
        if (tipView?.visibility != View.VISIBLE) {
            tipView?.visibility = View.VISIBLE
        }
    }

    /**
     * Blanks and hides the banner without changing state or the flag; resetTip does the same.
     */
    override fun hideTip() {
        tipView?.text = ""
        tipView?.visibility = View.GONE
    }

    override fun onClassFinished() {
        state = ClassroomState.FINISH
        refreshTip()
    }

    override fun resetTip() {
        tipView?.text = ""
        tipView?.visibility = View.GONE
    }

    private var state: ClassroomState = ClassroomState.INIT

    private val isTeacher = activity.isTeacher
    private var tipView: TextView? = null
    private var opponentNetworkPoor = false

    /**
     * Initializers run in declaration order, so this block must stay below tipView. If it were
     * placed above, tipView's null initializer would run afterwards and lose the added view.
     */
    init {
        addTipView()
    }

    /**
     * Other states, FINISH included, are kept, but the banner is still refreshed.
     */
    private fun enterRoom() {
        if (state == ClassroomState.INIT) {
            state = ClassroomState.JOIN_ROOM
        } else if (state == ClassroomState.LEAVE_ROOM) {
            state = ClassroomState.RE_JOIN_ROOM//反复进出
        }
        refreshTip()
    }

    /**
     * The banner starts hidden, is 550 by 140 pixels, and its layout rules place it at the top,
     * horizontally centred, 50 pixels down. The activity layout must already be set for
     * findViewById to find the root view.
     */
    private fun addTipView() {
        val textView = TextView(activity)
        textView.background = ContextCompat.getDrawable(activity, DrawableRes.tipBackground)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ContextCompat.getColor(activity, ColorRes.tipText))
        textView.textSize = 19f
        textView.visibility = View.GONE
        tipView = textView
        val layoutParams = RelativeLayout.LayoutParams(550, 140)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams.topMargin = 50
        activity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).addView(textView, layoutParams)
    }


    /**
     * Leaving before any heartbeat turns JOIN_ROOM back to INIT, so a later entry shows the
     * first-entry message rather than the re-entry one. States other than IN_CLASS and JOIN_ROOM
     * stay as they are.
     */
    private fun exitRoom() {
        when (state) {
            ClassroomState.IN_CLASS -> state = ClassroomState.LEAVE_ROOM
            ClassroomState.JOIN_ROOM -> state = ClassroomState.INIT//只进入未上课，就离开状态
            else -> {
            }
        }
        refreshTip()
    }

    /**
     * IN_CLASS only hides the banner and keeps its text, and INIT leaves the banner untouched.
     * Every branch returns quietly if the view is missing.
     */
    private fun refreshTip() {
        when (state) {
            ClassroomState.IN_CLASS -> {
                val v = tipView ?: return
                if (!opponentNetworkPoor) {
                    if (v.visibility == View.VISIBLE) {
                        v.visibility = View.GONE
                    }
                }
            }
            ClassroomState.JOIN_ROOM -> {
                val v = tipView ?: return
                v.text = if (isTeacher) "学生进入课堂" else "老师进入课堂"
                if (v.visibility != View.VISIBLE) {
                    v.visibility = View.VISIBLE
                }
            }
            ClassroomState.LEAVE_ROOM -> {
                val v = tipView ?: return
                v.text = if (isTeacher) "学生退出课堂" else "老师退出课堂"
                if (v.visibility != View.VISIBLE) {
                    v.visibility = View.VISIBLE
                }
            }
            ClassroomState.RE_JOIN_ROOM -> {
                val v = tipView ?: return
                v.text = if (isTeacher) "学生重新进入课堂" else "老师重新进入课堂"
                if (v.visibility != View.VISIBLE) {
                    v.visibility = View.VISIBLE
                }
            }
            ClassroomState.FINISH -> {
                val v = tipView ?: return
                v.text = if (isTeacher) "课堂已结束，学生已经退出课堂！" else "课堂已结束，老师已经退出课堂！"
                if (v.visibility != View.VISIBLE) {
                    v.visibility = View.VISIBLE
                }
            }
            ClassroomState.INIT -> {

            }
        }
    }
}
