/*
 * Shows a small lesson-duration label in the bottom-right corner of the classroom root view and
 * refreshes it from room heartbeats. The label is built and attached in the constructor, so the
 * activity's layout must already contain view_fudao_root when this state is created. Of the IState
 * callbacks, only onHeartBeat has an effect: it turns the heartbeat duration into whole minutes
 * and rewrites the text.
 */
package com.allalix.fudaoagora.corev3.supervise

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.R
import com.allalix.fudao.v3.ClassRoomError
import com.allalix.fudao.v3.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev3.fudao.IState
import com.allalix.fudaoagora.corev3.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.mvp.BaseActivity
import kotlin.math.roundToInt
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor

class LessonDurationState ( private val activity: BaseActivity) : IState{


    /**
     * Assigned by buildTimeView from init, so it is set before any IState callback can read it.
     */
    private lateinit var timeView: TextView

    init {
        buildTimeView()
    }

    private fun buildTimeView() {
        timeView = TextView(activity).apply {
            text = "本节课上课时长：--分钟"
            background = resources.getDrawable(R.drawable.ys_shape_lesson_duration)
            gravity = Gravity.CENTER
            padding = dip(2)
            textColor = resources.getColor(R.color.common_base_color_c7)
            textSize = 9F
        }
        // Attaches the label 80dp wide and wrap-content high, pinned to the root's bottom-right
        // corner.
        timeView.let {
            activity.findViewById<FudaoRootView>(R.id.view_fudao_root).apply {
                addView(it, RelativeLayout.LayoutParams(activity.dip(80), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    // The margins are converted from dp to pixels and truncated by toInt, giving
                    // 18dp from the right edge and 68dp from the bottom edge.
                    rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18F, activity.resources.displayMetrics).toInt()
                    bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68F, activity.resources.displayMetrics).toInt()
                })
            }
        }

    }

    private fun updateDuration(nowTime: Long) {
        // The label shows minutes, so the value is divided by 60 and rounded to the nearest whole
        // number, with halves rounded up: 89 gives 1.48 and shows 1, while 90 gives 1.5 and shows
        // 2.
        val duration = (nowTime / 60f).roundToInt()
        // 更新时长
        timeView.text = "本节课上课时长：" + duration + "分钟"
    }
    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        updateDuration(heartBeat.duration)
    }

    /**
     * The remaining callbacks leave the label untouched, so its text only changes when a heartbeat
     * arrives.
     */
    override fun onError(error: ClassRoomError) {
    }

    override fun onLessonStarted() {
    }

    override fun onRoomEntered() {

    }

    override fun onConnectError(error: ClassRoomError) {

    }

    override fun onLessonResumed() {

    }

    override fun onLessonPaused() {

    }

    override fun onLessonEnded() {

    }

    override fun onRoomExited() {

    }

    override fun onReconnectError(error: ClassRoomError) {
    }

}
