/*
 * Shows a top-centred classroom status banner, plus a bottom-right elapsed-minutes label for
 * teachers, and drives both from room callbacks received through IState. Join and leave events
 * move a small state machine: INIT becomes JOIN_ROOM, IN_CLASS becomes LEAVE_ROOM, and LEAVE_ROOM
 * becomes RE_JOIN_ROOM. Heartbeats then promote either join state to IN_CLASS. After onError, the
 * connected flag blocks join, leave and heartbeat handling until onConnected. Teacher heartbeats
 * near the scheduled end trigger one end-of-class reminder, whose text depends on the student's
 * remaining periods.
 */
package com.allalix.fudaoagora.core.fudao

import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.res.ColorIds
import com.res.DrawableIds
import com.res.ViewIds
import com.allalix.base.subscribeWithHandlers
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudaoagora.core.fudao.ClassroomState.*
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentFreePeriods
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.StudentDataSource
import com.allalix.yxsp.YxSP
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kotlin.math.roundToInt
import org.jetbrains.anko.dip

/**
 * Heartbeat seconds are multiplied by 1000 before being compared with endTime - startTime, so
 * those two times are handled as milliseconds.
 */
class ClassroomStateImpl(private val activity: FudaoActivity,
                         private val startTime: Long,
                         private val endTime: Long,
                         private val classInfo: ClassBasicInfo?) : IState{

    /**
     * Selects the teacher or student wording. It also decides whether timeView is ever
     * initialised, so only teacher paths may touch timeView.
     */
    private val teacher = activity.isTeacher();


    private lateinit var stateView: TextView

    private lateinit var timeView: TextView



    private val studentDataSource: StudentDataSource = DataSourceInjector.kodein().instance()

    private val configCache: GlobleConfigCache =  DataSourceInjector.kodein().instance()

    private val yxSP: YxSP = DataSourceInjector.kodein().instance()

    private var state = ClassroomState.INIT

    /**
     * Set to false by onError and back to true only by onConnected. While it is false, join, leave
     * and heartbeat events are dropped.
     */
    private var connected = true

    private val classDuration = endTime - startTime

    /**
     * Runs the delayed hide runnables on the UI thread. Posted runnables are never removed, so
     * each one still fires after its delay, whatever the banner shows at that moment.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Stops checkFinishTime from repeating on every heartbeat inside the reminder window. It
     * resets once a heartbeat falls outside the window.
     */
    private var finishNotified = false;

    /**
     * Both views are built at construction, so stateView exists before any callback writes to it.
     */
    init {
        createStateView()
        if (teacher) {
            createTimeView()
        }
    }

    private fun createStateView() {
        stateView = TextView(activity).apply {
            text = if (teacher) "等待学生进入课堂，请勿退出..." else "等待老师进入课堂，请勿退出..."
            background = resources.getDrawable(DrawableIds.fd_classroom_state_bg)
            gravity = Gravity.CENTER
            setPadding(0, dip(10), 0, dip(10))
            setTextColor(resources.getColor(ColorIds.c01))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
        }
        // The banner is attached to the activity's root view, 300dp wide, centred at the top with
        // a 16dp margin.
        activity.findViewById<FudaoRootView>(ViewIds.rootView).addView(stateView, RelativeLayout.LayoutParams(activity.dip(300), WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = activity.dip(16)
        })
    }

    private fun createTimeView() {
        timeView = TextView(activity).apply {
            text = "本节课上课时长：--分钟"
            background = resources.getDrawable(DrawableIds.fd_classroom_time_bg)
            gravity = Gravity.CENTER
            setPadding(dip(2), dip(2), dip(2), dip(2))
            setTextColor(resources.getColor(ColorIds.c01))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f)
        }
        activity.findViewById<FudaoRootView>(ViewIds.rootView).addView(timeView, RelativeLayout.LayoutParams(activity.dip(80), WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            // The margins are converted from dp to pixels by hand: 18dp from the right and 68dp
            // from the bottom.
            rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18F, activity.resources.displayMetrics).toInt()
            bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68F, activity.resources.displayMetrics).toInt()
        })
    }

    private fun markRoomJoined() {
        // A join only changes INIT or LEAVE_ROOM. In any other state the banner is re-rendered for
        // the current state.
        if (state == ClassroomState.INIT) {
            state = ClassroomState.JOIN_ROOM
        } else if (state == ClassroomState.LEAVE_ROOM) {
            state = ClassroomState.RE_JOIN_ROOM
        }
        refreshStateView()
    }

    private fun markRoomLeft() {
        // Only IN_CLASS turns into LEAVE_ROOM. A leave that arrives before the first heartbeat
        // after a join leaves the state as it is.
        if (state == ClassroomState.IN_CLASS) {
            state = ClassroomState.LEAVE_ROOM
        }
        refreshStateView()
    }

    private fun refreshStateView() {
        when (state) {
            INIT -> {
                stateView.text = if (teacher) "等待学生进入课堂，请勿退出..." else "等待老师进入课堂，请勿退出..."
                if (stateView.visibility != View.VISIBLE) {
                    stateView.visibility = View.VISIBLE
                }
            }
            JOIN_ROOM -> {
                stateView.text = if (teacher) "学生进入课堂，请开始上课..." else "老师进入课堂，请开始上课..."
                if (stateView.visibility != View.VISIBLE) {
                    stateView.visibility = View.VISIBLE
                }
                // Hides the join message after 4 s if nothing has hidden it already. The next
                // heartbeat may hide it sooner, by moving the state to IN_CLASS.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        if (stateView.visibility == View.VISIBLE) {
                            stateView.visibility = View.GONE
                        }
                    }
                }, 4000)

            }
            // The banner is hidden at once, without a delay.
            IN_CLASS -> {
                stateView.visibility = View.GONE
            }
            LEAVE_ROOM -> {
                stateView.text = if (teacher) "学生退出课堂，请保持在课堂无需退出" else "老师退出课堂，请保持在课堂无需退出"
                if (stateView.visibility != View.VISIBLE) {
                    stateView.visibility = View.VISIBLE
                }
            }
            RE_JOIN_ROOM -> {
                stateView.text = if (teacher) "学生进入课堂，请继续上课" else "老师进入课堂，请继续上课"
                if (stateView.visibility != View.VISIBLE) {
                    stateView.visibility = View.VISIBLE
                }
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        if (stateView.visibility == View.VISIBLE) {
                            stateView.visibility = View.GONE
                        }
                    }
                }, 4000)
            }
            FINISH -> {
                stateView.text = if (teacher) "下课时间已到，请及时下课" else "课堂结束，老师已退出课堂"
                if (stateView.visibility != View.VISIBLE) {
                    stateView.visibility = View.VISIBLE
                }
            }
            else -> {

            }
        }
    }

    //查看快到下课时间弹窗
    fun checkFinishTime() {
        // Visitors get no end-of-class reminder at all.
        if (DataSourceInjector.kodein().instance<UserInfoCache>().isVisitor()) {
            return
        }
        // Needs a teacher and a non-empty studentId. Otherwise nothing is requested and nothing is
        // shown.
        if (teacher && classInfo?.studentId.isNullOrEmpty().not()) {
            studentDataSource.getStudentFreePeriods(classInfo!!.studentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWithHandlers({

                        // The first lambda handles a failed request: it shows the generic
                        // end-of-class text and hides it after 3 s.
                        if (stateView.visibility != View.VISIBLE) {
                            stateView.visibility = View.VISIBLE
                        }
                        stateView.text = "下课时间已到，请及时下课"
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                stateView.visibility = View.GONE
                            }
                        }, 3000)
                    }, success = { result: HfsResult<StudentFreePeriods> ->
                        if (result.success && result.data != null) {
                            // Zero remaining periods selects the wording that says the student's
                            // account has no class hours left.
                            val totalPeriods = totalPeriods(result.data!!)
                            if (stateView.visibility != View.VISIBLE) {
                                stateView.visibility = View.VISIBLE
                            }
                            if (totalPeriods == 0) {
                                // A positive reminder setting gives countdown text, e.g. 5 gives
                                // "5分钟后…". Zero or less says the end time has already arrived.
                                stateView.text = if (configCache.classEndReminderMinutes() > 0) {
                                    "${configCache.classEndReminderMinutes()}分钟后即将到下课时间，学生账户已无课时，请及时下课"
                                } else {
                                    "已到下课时间，学生账户已无课时，请及时下课"
                                }
                            } else {
                                stateView.text = if (configCache.classEndReminderMinutes() > 0) {
                                    "${configCache.classEndReminderMinutes()}分钟后即将到下课时间，请及时下课"
                                } else {
                                    "已到下课时间，请及时下课"
                                }
                            }
                        } else {
                            // An unsuccessful result, or one with no data, falls back to the
                            // generic end-of-class text.
                            if (stateView.visibility != View.VISIBLE) {
                                stateView.visibility = View.VISIBLE
                            }
                            stateView.text = "已到下课时间，请及时下课"
                        }
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                stateView.visibility = View.GONE
                            }
                        }, 3000)
                    })
                    .addTo(activity.compositeDisposable())
        }
    }

    /**
     * Only the flag and the text are restored here. The state and the banner's visibility stay as
     * they were.
     */
    override fun onConnected() {
        connected = true
        stateView.text = "课堂恢复，请继续上课"
    }

    override fun onClassFinish() {
        // Only students move to FINISH. The teacher's banner is left as it is.
        if (!teacher) {
            state = ClassroomState.FINISH
            refreshStateView()
        }
    }

    override fun onLeaveRoom() {
        if (!connected) {
            return
        }
        markRoomLeft()
    }

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        if (!connected) {
            return
        }
        // The teacher's minute label is updated before the FINISH early return, so it keeps
        // counting.
        if (teacher) {
            showDuration(heartBeat.duration)
        }
        if (state == ClassroomState.FINISH) {
            return
        }
        if (teacher) {
            // The window is one minute wide and starts reminder minutes before classDuration.
            // Example: a 45-minute class (2,700,000 ms) with a 5-minute reminder fires for
            // durations from 2400 s to 2459 s.
            if (heartBeat.duration * 1000 >= classDuration - configCache.classEndReminderMinutes() * 60 * 1000 &&
                    heartBeat.duration * 1000 < classDuration - configCache.classEndReminderMinutes() * 60 * 1000 + 60 * 1000) {
                if (!finishNotified) {
                    finishNotified = true
                    checkFinishTime()
                }
            } else {
                finishNotified = false
            }
        }
        // The first heartbeat after a join moves the state to IN_CLASS, and the refresh below then
        // hides the join message.
        if (state == ClassroomState.JOIN_ROOM || state == ClassroomState.RE_JOIN_ROOM) {
            state = ClassroomState.IN_CLASS
        }
        // LEAVE_ROOM is not refreshed here, so the left-room message stays up across heartbeats
        // until a join arrives.
        if (state == ClassroomState.IN_CLASS || state == ClassroomState.INIT) {
            refreshStateView()
        }
    }

    override fun onJoinRoom() {
        if (!connected) {
            return
        }
        markRoomJoined()
    }

    override fun onError(error: ClassRoomError) {
        // Marks the class as disconnected and shows the error code followed by the reason. The
        // room state is kept, so handling can resume after onConnected.
        connected = false
        stateView.text = "课堂异常(${error.classRoomErrorCode.code.toString()+error.reason})正在尝试自动恢复，请等待或退出课堂重新进入"
        if (stateView.visibility != View.VISIBLE) {
            stateView.visibility = View.VISIBLE
        }
    }

    //转换课时包数据为int
    private fun totalPeriods(periods: StudentFreePeriods): Int {
        // Adds up value across both period lists. A null or empty list adds nothing, e.g. bound
        // [2, 3] and standard [5] give 10.
        var total = 0
        if (!periods.boundPeriod.isNullOrEmpty()) {
            for (period in periods.boundPeriod!!) {
                total += period.value
            }
        }
        if (!periods.standardClassPackagePeriod.isNullOrEmpty()) {
            for (period in periods.standardClassPackagePeriod!!) {
                total += period.value
            }
        }
        return total;
    }

    //根据时长显示分钟
    private fun showDuration(duration: Long) {
        // Seconds are rounded to the nearest minute: 89 s gives 1.48, shown as 1, and 90 s gives
        // 1.5, shown as 2.
        val minute = (duration / 60.0f).roundToInt()
        timeView.text = "本节课上课时长：$minute" + "分钟"
    }

}
