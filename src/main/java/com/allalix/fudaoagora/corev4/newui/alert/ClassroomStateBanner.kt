/*
 * Shows one top-centred text banner on the classroom screen for peer join, leave, rejoin,
 * class-finished and network-error messages. A `state` field moves through `ClassroomState` values
 * in `advanceOnJoin`, `advanceOnLeave` and `onHeartBeat`, and `refreshText` turns the current
 * state into text and visibility. Error callbacks write text directly and leave `state` alone.
 * `networkPoor` is set by `onJoinError` and cleared by `onInClass`, and while it is set,
 * `IN_CLASS` refreshes keep the banner showing. The view is built and attached in `init`, so the
 * activity's root view must already exist when this is constructed.
 */
package com.allalix.fudaoagora.corev4.newui.alert

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.fudaoagora.corev4.newui.view.FudaoRootView
import com.quabetra.ColorRes
import com.quabetra.DrawableRes
import com.quabetra.ResId

class ClassroomStateBanner(private val activity: NewUIFudaoActivity) : IState {
    private var tipView: TextView? = null
    /**
     * Only `onJoinError` sets this. While it is true, a heartbeat-driven `IN_CLASS` refresh will
     * not hide the peer-network message.
     */
    private var networkPoor = false
    /**
     * Read once at construction. It picks whether the texts name the student or the teacher.
     */
    private val teacher = activity.isTeacher()
    private var state = ClassroomState.INIT

    init {
        createTipView()
    }

    private fun createTipView() {
        tipView = TextView(activity).apply {
            background = ContextCompat.getDrawable(activity, DrawableRes.tipBackground)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(activity, ColorRes.tipText))
            setTextSize(19f)
            visibility = View.GONE
        }
        // Relies on the activity's layout already containing the view with id
        // `ResId.fudaoRootView`. If that lookup returns null, this `addView` call throws.
        activity.findViewById<FudaoRootView>(ResId.fudaoRootView).addView(
            tipView,
            RelativeLayout.LayoutParams(550, 140).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin = 50
            })
    }

    override fun onInit() {
        // Moves to `FINISH` from any state. After that, `onHeartBeat` returns early and both
        // advance methods leave the state unchanged, so their refreshes redraw the finished text.
        state = ClassroomState.FINISH
        refreshText()
    }

    override fun onJoinRoom() {
        // Clears and hides the banner without changing `state`, so a later refresh can show it
        // again.
        tipView?.setText("")
        tipView?.visibility = View.GONE
    }

    override fun onInClass() {
        // Clearing the flag lets later `IN_CLASS` refreshes hide the banner again.
        networkPoor = false
        tipView?.setText("")
        if (tipView?.visibility == View.VISIBLE) {
            tipView?.visibility = View.GONE
        }
    }

    override fun onLeaveRoom() {
        tipView?.setText("")
        tipView?.visibility = View.GONE
    }

    override fun onReJoinRoom() {
        advanceOnJoin()
    }

    /**
     * `INIT` becomes `JOIN_ROOM` and `LEAVE_ROOM` becomes `RE_JOIN_ROOM`. Any other state stays as
     * it is but is still refreshed; for example, a rejoin while `IN_CLASS` hides the banner unless
     * `networkPoor` is set.
     */
    private fun advanceOnJoin() {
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
        refreshText()
    }

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        if (state == ClassroomState.FINISH) {
            return
        }
        // The first heartbeat after a join or rejoin promotes the state to `IN_CLASS`, so the join
        // text stays up until that heartbeat arrives.
        if (state == ClassroomState.JOIN_ROOM || state == ClassroomState.RE_JOIN_ROOM) {
            state = ClassroomState.IN_CLASS
        }
        // In `LEAVE_ROOM` there is no refresh, so the leave text stays visible. An `INIT` refresh
        // reaches the empty branch and changes nothing.
        if (state == ClassroomState.IN_CLASS || state == ClassroomState.INIT) {
            refreshText()
        }
    }

    override fun onJoinError(error: ClassRoomError) {
        networkPoor = true
        // The code and reason are joined with no separator; for example, code 12 with reason "x"
        // shows "(12x)".
        val text = "对方网络质量比较差，服务可能不稳定(${error.classRoomErrorCode.code.toString() + error.reason})"
        tipView?.setText(text)
        if (tipView?.visibility != View.VISIBLE) {
            tipView?.visibility = View.VISIBLE
        }
    }

    override fun onRtmError(error: ClassRoomError) {
        // Unlike `onJoinError`, this does not set `networkPoor`, so the next `IN_CLASS` heartbeat
        // refresh hides this text.
        val text = "当前网络质量比较差，服务可能不稳定(${error.classRoomErrorCode.code.toString() + error.reason})"
        tipView?.setText(text)
        if (tipView?.visibility != View.VISIBLE) {
            tipView?.visibility = View.VISIBLE
        }
    }

    override fun onRtcError(error: ClassRoomError) {
        val text = "当前网络质量比较差，服务可能不稳定(${error.classRoomErrorCode.code.toString() + error.reason})"
        tipView?.setText(text)
        if (tipView?.visibility != View.VISIBLE) {
            tipView?.visibility = View.VISIBLE
        }
    }

    override fun onFinish() {
        advanceOnLeave()
    }

    /**
     * `JOIN_ROOM` goes back to `INIT`, whose refresh changes nothing. `IN_CLASS` becomes
     * `LEAVE_ROOM` and shows the leave text. `RE_JOIN_ROOM` is unchanged, so its text is shown
     * again.
     */
    private fun advanceOnLeave() {
        when (state) {
            ClassroomState.JOIN_ROOM -> {
                state = ClassroomState.INIT
            }
            ClassroomState.IN_CLASS -> {
                state = ClassroomState.LEAVE_ROOM
            }
            else -> {
            }
        }
        refreshText()
    }

    /**
     * Join, leave, rejoin and finish each set their text and make the banner visible; `IN_CLASS`
     * can only hide it, and `INIT` does nothing.
     */
    private fun refreshText() {
        tipView?.apply {
            when (state) {
                ClassroomState.JOIN_ROOM -> {
                    text = if (teacher) {
                        "学生进入课堂"
                    } else {
                        "老师进入课堂"
                    }
                    if (this.visibility != View.VISIBLE) {
                        this.visibility = View.VISIBLE
                    }
                }
                ClassroomState.LEAVE_ROOM -> {
                    text = if (teacher) {
                        "学生退出课堂"
                    } else {
                        "老师退出课堂"
                    }
                    if (this.visibility != View.VISIBLE) {
                        this.visibility = View.VISIBLE
                    }
                }
                ClassroomState.RE_JOIN_ROOM -> {
                    text = if (teacher) {
                        "学生重新进入课堂"
                    } else {
                        "老师重新进入课堂"
                    }
                    if (this.visibility != View.VISIBLE) {
                        this.visibility = View.VISIBLE
                    }
                }
                ClassroomState.IN_CLASS -> {
                    // Hides only when no peer-network error is pending, leaving `onJoinError`'s
                    // message on screen.
                    if (!networkPoor && this.visibility == View.VISIBLE) {
                        this.visibility = View.GONE
                    }
                }
                ClassroomState.FINISH -> {
                    text = if (teacher) {
                        "课堂已结束，学生已经退出课堂！"
                    } else {
                        "课堂已结束，老师已经退出课堂！"
                    }
                    if (this.visibility != View.VISIBLE) {
                        this.visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
        }
    }
}
