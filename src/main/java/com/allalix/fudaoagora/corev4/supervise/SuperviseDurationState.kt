/*
 * Shows a small minutes-of-class label in the bottom-right corner of the classroom root view and
 * refreshes it from room heartbeats. The label is created and added to the view with id rootView
 * in the constructor, so the activity's layout must already be set when this state is built. Of
 * the IState callbacks only onHeartBeat has any effect: it passes the heartbeat's duration to
 * updateDuration, which rewrites the label text. Until the first heartbeat arrives the label shows
 * dashes in place of a number.
 */
package com.allalix.fudaoagora.corev4.supervise

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.R
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.fudao.IState
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.mvp.BaseActivity
import kotlin.math.roundToInt
import org.jetbrains.anko.dip

class SuperviseDurationState(private val activity: BaseActivity) : IState {

    /**
     * Assigned by createTimeView from init, so it is set before any IState callback can read it.
     */
    private lateinit var timeView: TextView

    init {
        createTimeView()
    }

    private fun createTimeView() {
        timeView = TextView(activity).apply {
            text = "本节课上课时长：--分钟"
            background =
                resources.getDrawable(R.drawable.time_background)
            gravity = Gravity.CENTER
            setPadding(context.dip(2), context.dip(2), context.dip(2),
                context.dip(2)
            )
            setTextColor(resources.getColor(R.color.text_primary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        }
        // Fixed 80dp width and content height, pinned to the parent's bottom-right corner with
        // 18dp right and 68dp bottom margins.
        val lp =
            RelativeLayout.LayoutParams(activity.dip(80),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f,
            activity.resources.displayMetrics).toInt()
        lp.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68f,
            activity.resources.displayMetrics).toInt()

        activity.findViewById<FudaoRootView>(R.id.rootView).apply {
            addView(timeView, lp)
        }
    }

    private fun updateDuration(duration: Long) {
        // The duration is divided by 60 and rounded to the nearest whole minute: 89 gives 1.48 and
        // shows 1, while 90 gives 1.5 and shows 2.
        val minutes = (duration / 60f).roundToInt()
        timeView.text = "本节课上课时长：${minutes}分钟"
    }

    override fun onInit() {
    }

    override fun onJoin() {
    }

    override fun onReJoin() {
    }

    override fun onInClass() {
    }

    override fun onWarning(error: ClassRoomError) {
    }

    override fun onError(error: ClassRoomError) {
    }

    override fun onKicked(error: ClassRoomError) {
    }

    override fun onFinish() {
    }

    override fun onLeave() {
    }

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        updateDuration(heartBeat.duration)
    }
}
