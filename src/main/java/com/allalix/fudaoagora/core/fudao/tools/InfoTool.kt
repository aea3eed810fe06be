/*
 * Shows a popup of details about the current tutoring session beside an anchor view, and keeps its
 * labels current from session callbacks. The popup and its text views are built only on the first
 * show, so earlier updates find null views and are dropped, except the start time, which is stored
 * through setStartTime. The student flag decides which side's labels describe this device and
 * which describe the other client reported by heartbeats. Each show starts a course-info fetch
 * that is disposed when the popup is dismissed.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import com.quabetra.LayoutIds
import com.quabetra.ViewIds
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.api.entity.RoomMemberInfo
import com.allalix.fudao.device.isPad
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.view.AnchorPopupWindow
import com.allalix.fudao.util.DateFormatUtils
import com.allalix.fudaoagora.core.fudao.ClassAdapter
import com.allalix.fudaoagora.core.fudao.widget.NetStateView
import com.allalix.fudaoagora.core.fudao.widget.StateStore
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.di.resolve
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import com.allalix.hfs.fudao.datasource.subscribeNext
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt

class InfoTool(
  activity: Activity,
  val classAdapter: ClassAdapter,
  val student: Boolean
) : BaseTool(activity) {

  /**
   * Filled from the fetch started in show and replaced on each emission.
   */
  private var courseInfo: CourseExtensionInfo? = null
  /**
   * All view fields below stay null until anchorPopupWindow is first read, so the safe calls
   * elsewhere do nothing before the first show.
   */
  private var startTimeTv: TextView? = null
  private var durationTv: TextView? = null
  private var studentTv: TextView? = null
  private var teacherTv: TextView? = null
  private var studentInClassroomTv: TextView? = null
  private var teacherInClassroomTv: TextView? = null
  private var studentDeviceTv: TextView? = null
  private var teacherDeviceTv: TextView? = null
  private var netStateView: NetStateView? = null
  /**
   * Handed to netStateView only while the popup is being built, so it must be set before the first
   * show to reach that view.
   */
  private var stateStore: StateStore? = null

  /**
   * Recomputed on every read from isPad, giving this device's label.
   */
  private val deviceLabel
    get() = if (isPad(getActivity())) {
      "设备：AndroidPad"
    } else {
      "设备：AndroidPhone"
    }

  /**
   * Built once on first access and reused by every later show, so the view fields are bound only
   * once.
   */
  private val anchorPopupWindow by lazy {
    val popupWindow = AnchorPopupWindow()
    val contentView = View.inflate(getContext(), LayoutIds.dialog_fudao_info_agora, null)
    contentView.findViewById<TextView>(ViewIds.typeTv).text = "辅导类型：${classAdapter.tutoringType}"
    teacherTv = contentView.findViewById(ViewIds.teacherTv)
    studentTv = contentView.findViewById(ViewIds.studentTv)
    studentInClassroomTv = contentView.findViewById(ViewIds.studentInClassroomTv)
    teacherInClassroomTv = contentView.findViewById(ViewIds.teacherInClassroomTv)
    teacherDeviceTv = contentView.findViewById(ViewIds.teacherDeviceTv)
    studentDeviceTv = contentView.findViewById(ViewIds.studentDeviceTv)
    // When student is true, this device's label goes into the teacher-side device view and the
    // student side starts as red "not in class" until a heartbeat arrives; the branches mirror
    // each other when false.
    if (student) {
      teacherDeviceTv?.text = deviceLabel
      teacherInClassroomTv?.visibility = View.GONE
      studentInClassroomTv?.visibility = View.VISIBLE
      studentInClassroomTv?.setTextColor(Color.RED)
      studentInClassroomTv?.text = "(不在课堂)"
    } else {
      studentDeviceTv?.text = deviceLabel
      studentInClassroomTv?.visibility = View.GONE
      teacherInClassroomTv?.visibility = View.VISIBLE
      teacherInClassroomTv?.setTextColor(Color.RED)
      teacherInClassroomTv?.text = "(不在课堂)"
    }
    netStateView = contentView.findViewById(ViewIds.netStateView)
    // Receives the inverse of the student flag.
    netStateView?.setIsStudent(student.not())
    stateStore?.run {
      netStateView?.stateStore = this
    }
    contentView.findViewById<TextView>(ViewIds.sessionIdTv).text = "课程号：${classAdapter.sessionId}"
    startTimeTv = contentView.findViewById(ViewIds.startTimeTv)
    // A start time of 0 means none is known yet, so only the prefix is shown until updateStartTime
    // fills it in.
    startTimeTv?.text = if (getStartTime() != 0L) {
      "开始时间：${
        DateFormatUtils.format(
          DateFormatUtils.DateType.CHINESE_MD_HS,
          getStartTime()
        )
      }"
    } else {
      "开始时间："
    }
    contentView.findViewById<View>(ViewIds.totalTimeLayout).visibility = View.VISIBLE
    durationTv = contentView.findViewById(ViewIds.totalTimeTv)

    popupWindow.contentView = contentView
    popupWindow.width = WRAP_CONTENT
    popupWindow.height = WRAP_CONTENT
    popupWindow.isOutsideTouchable = true
    popupWindow
  }

  override fun show(view: View) {
    EventCollector.instance.track("course_skjm_Bskxq")
    // Places the popup's top-left at the anchor's right edge and top, e.g. an anchor at window
    // (100, 40) with width 60 puts it at (160, 40).
    val location = IntArray(2)
    view.getLocationInWindow(location)
    anchorPopupWindow.showAtLocation(
      view,
      Gravity.NO_GRAVITY,
      location[0] + view.width,
      location[1]
    )
    // A new fetch starts on every show; its disposable is tied to this showing's dismiss by
    // replacing the previous listener.
    val disposable = resolve(AfdDataSource::class.java)
      .getCourseExtensionInfo(classAdapter.courseId)
      .subscribeNext {
        courseInfo = it
        studentTv?.text = "学生：${it.studentName}"
        teacherTv?.text = "老师：${it.teacherFamilyName}老师"
      }
    anchorPopupWindow.setOnDismissListener(DisposeOnDismiss(disposable))
  }

  override fun updateDuration(duration: Long) {
    // Treats duration as seconds and rounds half up to whole minutes, e.g. 89 gives 1.48 → 1 and
    // 90 gives 1.5 → 2.
    val minutes = (duration / 60f).roundToInt()
    durationTv?.text = "持续时长: ${minutes}分钟"
  }

  override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
    updateMemberState(heartBeat.otherClientInfo)
  }

  /**
   * An empty name, meaning a device code outside 1–5, marks the other client as absent: its device
   * label is hidden and a red "not in class" is shown; a known code shows the device and an "in
   * class" label recoloured with the device label's colours.
   */
  fun updateMemberState(appInfo: RoomMemberInfo) {
    val deviceTypeName = deviceTypeName(appInfo.device)

    if (student) {
      if (deviceTypeName.isEmpty()) {
        studentDeviceTv?.visibility = View.GONE
        studentInClassroomTv?.visibility = View.VISIBLE
        studentInClassroomTv?.setTextColor(Color.RED)
        studentInClassroomTv?.text = "(不在课堂)"
      } else {
        studentDeviceTv?.visibility = View.VISIBLE
        studentDeviceTv?.text = "设备：$deviceTypeName"
        studentInClassroomTv?.visibility = View.VISIBLE
        studentInClassroomTv?.setTextColor(studentDeviceTv?.textColors)
        studentInClassroomTv?.text = "(在课堂)"
      }
    } else {
      if (deviceTypeName.isEmpty()) {
        teacherDeviceTv?.visibility = View.GONE
        teacherInClassroomTv?.visibility = View.VISIBLE
        teacherInClassroomTv?.setTextColor(Color.RED)
        teacherInClassroomTv?.text = "(不在课堂)"
      } else {
        teacherDeviceTv?.visibility = View.VISIBLE
        teacherDeviceTv?.text = "设备：$deviceTypeName"
        teacherInClassroomTv?.visibility = View.VISIBLE
        teacherInClassroomTv?.setTextColor(studentDeviceTv?.textColors)
        teacherInClassroomTv?.text = "(在课堂)"
      }
    }
  }

  override fun updateStartTime(startTime: Long) {
    // Only the first nonzero start time is kept; later calls return early so the shown time never
    // moves.
    if (getStartTime() != 0L) return
    setStartTime(startTime)
    startTimeTv?.text = "开始时间：${
      DateFormatUtils.format(
        DateFormatUtils.DateType.CHINESE_MD_HS,
        getStartTime()
      )
    }"
  }

  override fun setStateStore(stateStore: StateStore) {
    this.stateStore = stateStore
  }

  // Maps the device code reported for the other client to a display name; empty means absent.
  private fun deviceTypeName(type: Int): String {
    return when (type) {
      1 -> "Windows"
      2 -> "AndroidPhone"
      3 -> "AndroidPad"
      4 -> "iPhone"
      5 -> "iPad"
      else -> ""
    }
  }

  /**
   * Ties the lifetime of the course-info subscription to one showing of the popup.
   */
  private class DisposeOnDismiss(
    private val disposable: Disposable

  ) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
      disposable.dispose()
    }
  }
}
