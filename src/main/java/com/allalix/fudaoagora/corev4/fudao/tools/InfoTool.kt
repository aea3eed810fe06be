/*
 * Keeps what the room heartbeat reports (seconds run, seconds left, member names) plus a state
 * label, and renders them as text into a TextView inside a lazily built PopupWindow. A click on
 * the tool rebuilds the text and toggles the popup. Heartbeats and state changes rewrite the text
 * only while the popup is showing. Between heartbeats, onTimeUpdate derives the seconds run from
 * the time stored by onSyncTime.
 */
package com.allalix.fudaoagora.corev4.fudao.tools

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.fudao.ClassAdapter
import com.allalix.fudaoutil.extensions.view2.dp

/**
 * The class's information: the kind of lesson, how long it has run and is still to run, who is in
 * the room and the class's state, as the room's heartbeat tells; a click shows it.
 */
class InfoTool(activity: Activity, private val classAdapter: ClassAdapter) : RoomHeartBeatTool(activity) {

    /**
     * Seconds; infoText shows them in whole minutes.
     */
    private var duration = 0L
    /**
     * Stays at -1 until a heartbeat arrives, and the remaining-time line is hidden while it does.
     */
    private var remainTime = -1L
    private var members = ""
    private var state = "上课中"

    private val infoView = TextView(activity).apply {
        setBackgroundColor(Color.WHITE)
        setTextColor(Color.DKGRAY)
        val padding = activity.dp(12).toInt()
        setPadding(padding, padding, padding, padding)
    }

    private val popup by lazy { PopupWindow(infoView, activity.dp(220).toInt(), activity.dp(160).toInt(), true) }

    fun infoText(): String = buildString {
        append("课程：").append(classAdapter.getUserName()).append('\n')
        // Integer division rounds down, so 179 s shows as 2 minutes.
        append("已上课：").append(duration / 60).append("分钟").append('\n')
        if (remainTime >= 0) append("剩余：").append(remainTime / 60).append("分钟").append('\n')
        append("在线：").append(members).append('\n')
        append("状态：").append(state)
    }

    override fun onToolClick(view: View) {
        infoView.text = infoText()
        // The popup is 220 dp wide. Shifting it left by that width puts its right edge on the
        // tool's left edge, and -view.height lines its top up with the tool's top.
        if (popup.isShowing) popup.dismiss() else popup.showAsDropDown(view, -activity.dp(220).toInt(), -view.height)
    }

    override fun onTimeUpdate(time: Long) {
        // Milliseconds become seconds. For example, with heartBeatTime 10_000 and time 190_000,
        // the result is 180 s, shown as 3 minutes. The text is not refreshed here.
        duration = (time - heartBeatTime) / 1000
    }

    override fun onHeartBeat(resp: RoomHeartBeatResp) {
        duration = resp.duration
        remainTime = resp.remainTime
        // An empty real name falls back to the user name.
        members = resp.members.joinToString("、") { it.realName.ifEmpty { it.userName } }
        if (popup.isShowing) infoView.text = infoText()
    }

    override fun onStateChanged(state: String, isReConnect: Boolean) {
        // Only "finish" counts as the end of class; any other state shows reconnecting or in
        // class, depending on isReConnect.
        this.state = when (state) {
            "finish" -> "已下课"
            else -> if (isReConnect) "重新连接中" else "上课中"
        }
        if (popup.isShowing) infoView.text = infoText()
    }

    override fun onSyncTime(time: Long) {
        // Sets the base time that onTimeUpdate subtracts.
        heartBeatTime = time
    }

    override fun destroy() {
        if (popup.isShowing) popup.dismiss()
    }
}
