/*
 * Manages the floating video window of a class session. It creates a draggable panel on demand,
 * renders the local camera and remote streams into its local, remote and consultant containers,
 * and removes it when video stops. Remote changes enter through handleRemoteVideoChange, which
 * finds the sender's role in the session's remote streams (or else through fetchUserRole) and
 * dispatches on whether this user is a teacher and whether the consultant's mic and video are both
 * on. The per-uid mic and video maps feed those checks, while remoteOn, remoteUid and isFirstOpen
 * record which remote stream owns the remote area and whether it has been rendered yet.
 */
package com.allalix.fudaoagora.corev4.video

import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.log.AppLogger
import com.quabetra.ResourceIds
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudaoagora.corev4.RtcRtmLogger
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.core.fudao.view.DraggablePanel
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.hfs.fudao.extensions.isPad
import io.reactivex.rxkotlin.addTo

/**
 * Registers itself as the window's operation listener in ensureVideoView, so camera toggles in the
 * window come back through onCameraToggled. onYwVideoOpened receives true or false only on the
 * teacher side, when a consultant or planner stream opens or closes.
 */
class RemoteVideoManager(
    private val activity: FudaoActivity,
    private val sessionId: String,
    private val onYwVideoOpened: (Boolean) -> Unit
) : AgoraVideoViewMicOn.OnVideoOperationListener {

    private val rtcVideo: YxRTC.Video = activity.classSession.getVideo()
    /**
     * Reads compare against true, so a uid missing from either map counts as off.
     * handleRemoteVideoChange drops events only for an explicit false here; a missing entry lets
     * them through.
     */
    private val micOpenMap = mutableMapOf<Int, Boolean>()   // uid -> 麦克风状态
    private val videoOpenMap = mutableMapOf<Int, Boolean>()  // uid -> 视频状态

    private var videoOverlay: DraggablePanel? = null
    private var selfView: AgoraVideoViewMicOn? = null

    /**
     * Zero means the window is not being timed. It is set when ensureVideoView attaches the window
     * and cleared when releaseVideoView adds the elapsed milliseconds to totalOpenTime.
     */
    private var openStartTime: Long = 0L
    private var totalOpenTime: Long = 0L

    /**
     * Holds the open flag of the latest remote change. startSelfVideo reads it to decide whether
     * to re-attach remoteUid's canvas, and refreshCameraState reads it to decide whether to tear
     * video down.
     */
    private var remoteOn: Boolean = false
    private var remoteUid = 0
    /**
     * Stays true until a remote stream has been rendered into the remote area. stopVideo,
     * resetFirstOpen and a consultant opening on the student side set it back, so the next open
     * renders again.
     */
    private var isFirstOpen = true

    /**
     * Storing false makes handleRemoteVideoChange ignore every later video change from this uid
     * until true is stored again.
     */
    fun setMicOpen(open: Boolean, uid: Int) {
        micOpenMap[uid] = open
    }

    fun resetFirstOpen() {
        this.isFirstOpen = true
    }

    // ── AgoraVideoViewMicOn.OnVideoOperationListener ──

    override fun onCameraToggled(open: Boolean) {
        // Enables or disables local video first, then logs the window scale and a separate event
        // key for open versus close.
        rtcVideo.enable(open)
        RtcRtmLogger.instance.logVideoWindowScale(open)
        if (open) {
            BossLogCollector.logModuleEvent("kcfw_skjm_spckzxh_click", "course", sessionId)
        } else {
            BossLogCollector.logModuleEvent("kcfw_skjm_spckzdh_click", "course", sessionId)
        }
    }

    /**
     * Resetting isFirstOpen lets the next remote open render again. The window is released only if
     * one exists, so repeated calls just close video again.
     */
    fun stopVideo() {
        this.isFirstOpen = true
        rtcVideo.close()
        if (selfView != null) {
            releaseVideoView()
        }
    }

    // ── 摄像头状态管理 ──

    fun refreshCameraState() {
        // When consultant video is on, a teacher or a closed video does nothing. Otherwise it
        // calls setMuted(false), the reverse of startSelfVideo's setMuted(true), and shows the
        // camera as off. With lessonType 4 it uses setCameraOn; other lessons use the consultant
        // camera control.
        if (isConsultantVideoOn()) {
            if (activity.isTeacher() || !rtcVideo.isOpen()) return
            rtcVideo.setMuted(false)
            activity.runOnUiThread {
                if (activity.classSession.getRoomInfo().lessonType == 4) {
                    selfView?.setCameraOn(false)
                } else {
                    selfView?.setConsultantCameraOpen(false)
                }
            }
        } else {
            // Without consultant video, it turns the camera off the same way when video is open,
            // and tears everything down if no remote stream is marked on.
            if (rtcVideo.isOpen()) {
                rtcVideo.setMuted(false)
                activity.runOnUiThread { selfView?.setCameraOn(false) }
            }
            if (!remoteOn) {
                stopVideo()
            }
        }
    }

    // ── 顾问视频状态重置 ──

    fun clearConsultantStates() {
        // Hides the teacher-side or student-side video area by role. It then marks the first
        // consultant or planner uid, in the map's iteration order, as mic and video off. That mic
        // flag makes handleRemoteVideoChange ignore that uid until setMicOpen(true).
        activity.runOnUiThread {
            if (activity.isTeacher()) {
                selfView?.setTeacherVideoVisible(false)
            } else {
                selfView?.setSelfVideoVisible(false)
            }
        }
        val remoteStreams = activity.classSession.getRemoteStreams()
        var consultantUid = 0
        for ((key, value) in remoteStreams) {
            if (value.role == "consultant" || value.role == "planner") {
                consultantUid = key
                break
            }
        }
        // A uid of 0 stands for "no consultant found", so nothing is written.
        if (consultantUid != 0) {
            micOpenMap[consultantUid] = false
            videoOpenMap[consultantUid] = false
        }
    }

    // ── 视频状态查询 ──

    fun isVideoActive(): Boolean = rtcVideo.isOpen() && activity.isVideoOpen()

    /**
     * Returns true only when a consultant or planner stream with a non-zero uid has both flags
     * recorded true. For example, uid 7 with micOpenMap[7]=true and no videoOpenMap entry gives
     * false.
     */
    fun isConsultantVideoOn(): Boolean {
        val remoteStreams = activity.classSession.getRemoteStreams()
        var consultantUid = 0
        for ((key, value) in remoteStreams) {
            if (value.role == "consultant" || value.role == "planner") {
                consultantUid = key
                break
            }
        }
        if (consultantUid == 0) return false
        return micOpenMap[consultantUid] == true && videoOpenMap[consultantUid] == true
    }

    /**
     * Same check as isConsultantVideoOn, but for the first stream whose role is student.
     */
    private fun isStudentVideoOn(): Boolean {
        val remoteStreams = activity.classSession.getRemoteStreams()
        var studentUid = 0
        for ((key, value) in remoteStreams) {
            if (value.role == "student") {
                studentUid = key
                break
            }
        }
        if (studentUid == 0) return false
        return micOpenMap[studentUid] == true && videoOpenMap[studentUid] == true
    }

    fun resetConsultantMic() {
        clearConsultantStates()
    }

    // ── 视频开关操作 ──

    fun startSelfVideo() {
        // Both branches attach a fresh local canvas to the local container. With consultant video
        // on, a teacher returns at once. For a student, only lessonType 4 re-attaches the remote
        // stream; other lessons switch the consultant camera control on instead.
        if (isConsultantVideoOn()) {
            if (activity.isTeacher()) return
            ensureVideoView()
            // Stops quietly if no window is available to render into.
            selfView ?: return
            rtcVideo.startRendering()
            rtcVideo.setMuted(true)
            val selfVideo = rtcVideo.createLocalCanvas(activity)
            val localContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdLocalVideo)
            // Clears the container first so it never holds more than one canvas.
            if (localContainer.childCount > 0) localContainer.removeAllViews()
            localContainer.addView(selfVideo.view)
            if (activity.classSession.getRoomInfo().lessonType == 4) {
                selfView?.setCameraOn(true)
                if (remoteOn) {
                    val remoteVideo = rtcVideo.createCanvas(activity, remoteUid)
                    val remoteContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdRemoteVideo)
                    if (remoteContainer.childCount > 0) remoteContainer.removeAllViews()
                    remoteContainer.addView(remoteVideo.view)
                    selfView!!.onRemoteViewAdded()
                }
            } else {
                selfView?.setConsultantCameraOpen(true)
            }
            AppLogger.i("self open video uid " + activity.classSession.getRoomInfo().rtcUid)
        } else {
            // Without consultant video, it always marks the camera on and restores remoteUid's
            // canvas if a remote stream is on.
            ensureVideoView()
            selfView ?: return
            rtcVideo.startRendering()
            rtcVideo.setMuted(true)
            val selfVideo = rtcVideo.createLocalCanvas(activity)
            val localContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdLocalVideo)
            if (localContainer.childCount > 0) localContainer.removeAllViews()
            localContainer.addView(selfVideo.view)
            selfView?.setCameraOn(true)
            if (remoteOn) {
                val remoteVideo = rtcVideo.createCanvas(activity, remoteUid)
                val remoteContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdRemoteVideo)
                if (remoteContainer.childCount > 0) remoteContainer.removeAllViews()
                remoteContainer.addView(remoteVideo.view)
                selfView!!.onRemoteViewAdded()
            }
            AppLogger.i("self open video uid " + activity.classSession.getRoomInfo().rtcUid)
        }
    }

    // ── 远端视频更新 ──

    /**
     * 远端视频开关变化入口，按本端与远端角色分发
     */
    fun handleRemoteVideoChange(open: Boolean, uid: Int) {
        // Only an explicit false mic flag drops the event. remoteOn is then updated for every role
        // before the role is even known.
        if (micOpenMap[uid] == false) return
        remoteOn = open

        // The known-role path runs synchronously. An unknown uid falls through to the asynchronous
        // lookup below, which mirrors the same dispatch.
        val userRole = activity.classSession.getRemoteStreams()[uid]
        if (userRole != null) {
            if (activity.isTeacher()) {
                if (userRole.role == "student") {
                    // isConsultantVideoOn is evaluated before this uid's videoOpenMap entry is
                    // updated, so it reflects the state before this change.
                    if (isConsultantVideoOn()) updateStudentVideoRemote(open, uid)
                    else updateStudentVideo(open, uid)
                } else if (userRole.role == "consultant" || userRole.role == "planner") {
                    if (open) {
                        activity.toast("课程顾问老师已开启视频，您的摄像头已被关闭")
                        onYwVideoOpened(true)
                        // This runs before updateConsultantVideo and before the map update. On the
                        // consultant's first open, with mic true but no video entry,
                        // refreshCameraState therefore still takes its no-consultant branch.
                        refreshCameraState()
                    } else {
                        onYwVideoOpened(false)
                    }
                    updateConsultantVideo(open, uid)
                }
            } else {
                if (userRole.role == "teacher") {
                    // This return also skips the videoOpenMap update, so the teacher's video flag
                    // keeps its old value while consultant video is on.
                    if (isConsultantVideoOn()) return
                    updateRemoteVideo(open, uid)
                } else if (userRole.role == "consultant" || userRole.role == "planner") {
                    if (activity.classSession.getRoomInfo().lessonType == 4) updateRemoteVideo(open, uid)
                    else {
                        updateSelfVideo(open, uid)
                        // Resetting isFirstOpen means the next teacher stream open renders into
                        // the remote area again.
                        if (open) this.isFirstOpen = true
                    }
                }
            }
            // Records video state for any role found, including roles that matched no branch.
            videoOpenMap[uid] = open
        } else {
            // Events with a non-zero code or no data are dropped. Failures are only logged. The
            // subscription is added to the activity's composite disposable, so it is disposed
            // together with it.
            activity.classSession.fetchUserRole(uid).subscribe({ userRoleEntity ->
                if (userRoleEntity.code != 0) return@subscribe
                val data = userRoleEntity.data ?: return@subscribe
                val role = data.role

                if (activity.isTeacher()) {
                    if (role == "student") {
                        if (isConsultantVideoOn()) updateStudentVideoRemote(open, uid)
                        else updateStudentVideo(open, uid)
                    } else if (role == "consultant" || role == "planner") {
                        if (open) {
                            activity.toast("课程顾问老师已开启视频，您的摄像头已被关闭")
                            onYwVideoOpened(true)
                            refreshCameraState()
                        } else {
                            onYwVideoOpened(false)
                        }
                        updateConsultantVideo(open, uid)
                    }
                } else {
                    if (role == "teacher") {
                        // As in the synchronous path, this skips the map update.
                        if (isConsultantVideoOn()) return@subscribe
                        updateRemoteVideo(open, uid)
                    } else if (role == "consultant" || role == "planner") {
                        if (activity.classSession.getRoomInfo().lessonType == 4) updateRemoteVideo(open, uid)
                        else {
                            updateSelfVideo(open, uid)
                            if (open) this.isFirstOpen = true
                        }
                    }
                }
                videoOpenMap[uid] = open
            }, { e ->
                AppLogger.i("fetchUserRole failed uid $uid: ${e.message}")
            }).addTo(activity.compositeDisposable())
        }
    }

    /**
     * 远端视频更新（显示在远端视频区域）
     */
    fun updateRemoteVideo(open: Boolean, uid: Int) {
        // If both local video and the remote stream are off, everything is torn down. Only the
        // first open renders the canvas. After that, or on a first close, it only toggles the mic
        // indicator. For example, once rendered, open=false calls setMicVisible(false) and leaves
        // the canvas attached.
        remoteOn = open
        this.remoteUid = uid
        if (!activity.isVideoOpen() && !open) {
            stopVideo()
            return
        }
        if (this.isFirstOpen) {
            if (open) {
                if (!rtcVideo.isOpen()) rtcVideo.startRendering()
                renderRemoteVideo(uid)
                this.isFirstOpen = false
            } else {
                activity.runOnUiThread { selfView?.setMicVisible(open) }
            }
        } else {
            activity.runOnUiThread { selfView?.setMicVisible(open) }
        }
    }

    /**
     * 学生端顾问视频更新（顾问视频区域）
     */
    private fun updateSelfVideo(open: Boolean, uid: Int) {
        // Renders the consultant stream into the consultant container on the student side. On
        // close it hides that area and stops all video when local video is also off.
        if (open) {
            if (!rtcVideo.isOpen()) rtcVideo.startRendering()
            ensureVideoView()
            selfView ?: return
            val remoteVideo = rtcVideo.createCanvas(activity, uid)
            val consultantContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdConsultantVideo)
            if (consultantContainer.childCount > 0) consultantContainer.removeAllViews()
            consultantContainer.addView(remoteVideo.view)
            selfView!!.setSelfVideoVisible(true)
            AppLogger.i("self remote video uid $uid")
        }
        else {
            activity.runOnUiThread {
                selfView?.setSelfVideoVisible(false)
            }
            if (!activity.isVideoOpen()) stopVideo()
        }
    }

    /**
     * 老师端学生视频更新（顾问视频未开启时）
     */
    private fun updateStudentVideo(open: Boolean, uid: Int) {
        // Behaves like updateRemoteVideo, but it tears down only when consultant video is also
        // off.
        remoteOn = open
        this.remoteUid = uid
        if (!activity.isVideoOpen() && !open && !isConsultantVideoOn()) {
            stopVideo()
            return
        }
        if (this.isFirstOpen) {
            if (open) {
                if (!rtcVideo.isOpen()) rtcVideo.startRendering()
                renderRemoteVideo(uid)
                this.isFirstOpen = false
            } else {
                activity.runOnUiThread { selfView?.setMicVisible(open) }
            }
        } else {
            activity.runOnUiThread { selfView?.setMicVisible(open) }
        }
    }

    /**
     * 顾问在线时播放学生视频（远端视频区域）
     */
    private fun updateStudentVideoRemote(open: Boolean, uid: Int) {
        // Used on the teacher side while consultant video is on. The student stream goes to the
        // remote container; closing only hides it and never stops video.
        if (open) {
            if (!rtcVideo.isOpen()) rtcVideo.startRendering()
            ensureVideoView()
            selfView ?: return
            val remoteVideo = rtcVideo.createCanvas(activity, uid)
            val remoteContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdRemoteVideo)
            if (remoteContainer.childCount > 0) remoteContainer.removeAllViews()
            remoteContainer.addView(remoteVideo.view)
            selfView!!.setStudentVideoVisible(true)
            AppLogger.i("self remote video uid $uid")
        }
        else {
            activity.runOnUiThread {
                selfView?.setStudentVideoVisible(open)
            }
        }
    }

    /**
     * 老师端顾问视频更新（顾问视频区域）
     */
    private fun updateConsultantVideo(open: Boolean, uid: Int) {
        // On close it hides the teacher-side consultant area. All video stops unless the student's
        // mic and video are both recorded on.
        if (open) {
            if (!rtcVideo.isOpen()) rtcVideo.startRendering()
            renderSelfVideo(uid)
        }
        else {
            activity.runOnUiThread {
                selfView?.setTeacherVideoVisible(open)
            }
            if (!isStudentVideoOn()) stopVideo()
        }
    }

    /**
     * 在远端视频区域渲染指定 uid 的视频
     */
    private fun renderRemoteVideo(uid: Int) {
        // Replaces the remote container's canvas with one for uid, then calls
        // rtcVideo.enable(false), the same call onCameraToggled makes when the camera is switched
        // off.
        ensureVideoView()
        selfView ?: return
        val remoteVideo = rtcVideo.createCanvas(activity, uid)
        val remoteContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdRemoteVideo)
        if (remoteContainer.childCount > 0) remoteContainer.removeAllViews()
        remoteContainer.addView(remoteVideo.view)
        selfView!!.onRemoteViewAdded()
        rtcVideo.enable(false)
        AppLogger.i("self remote video uid $uid")
    }

    /**
     * 在顾问视频区域渲染指定 uid 的视频
     */
    private fun renderSelfVideo(uid: Int) {
        // Mirrors renderRemoteVideo, but for the consultant container, and marks the teacher-side
        // video area visible.
        ensureVideoView()
        selfView ?: return
        val remoteVideo = rtcVideo.createCanvas(activity, uid)
        val consultantContainer = selfView!!.findViewById<FrameLayout>(ResourceIds.resourceIdConsultantVideo)
        if (consultantContainer.childCount > 0) consultantContainer.removeAllViews()
        consultantContainer.addView(remoteVideo.view)
        selfView!!.setTeacherVideoVisible(true)
        rtcVideo.enable(false)
        AppLogger.i("self remote video uid $uid")
    }

    /**
     * 创建视频窗口并添加到根布局（已存在时不处理）
     */
    private fun ensureVideoView() {
        // Creating the window is idempotent: an existing window is reused as is.
        if (selfView != null) return

        val view = AgoraVideoViewMicOn(activity).apply {
            setSessionID(sessionId)
            setTeacher(activity.isTeacher())
        }

        var videoW: Int
        var videoH: Int
        var topMarginForPopup: Int
        val resources = view.resources
        // applyDimension multiplies dp by display density and toInt truncates. At density 2.0 the
        // phone size is 420x280 px, and the pad size of 300x200 dp is 600x400 px.
        videoW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210f, resources.displayMetrics).toInt()
        videoH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, resources.displayMetrics).toInt()
        topMarginForPopup = 0
        // 平板上使用更大的窗口，老师端再下移避开顶部栏
        if (view.context.isPad()) {
            videoW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, resources.displayMetrics).toInt()
            videoH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics).toInt()
            if (activity.isTeacher()) {
                topMarginForPopup = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52f, resources.displayMetrics).toInt()
            }
        }

        // Anchors the window to the top-right corner of the root layout, offset by the
        // teacher-on-pad margin.
        val lp = RelativeLayout.LayoutParams(videoW, videoH).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            topMargin = topMarginForPopup
        }
        view.layoutParams = lp
        // selfView is set before attaching, so the callers' null checks pass from here on.
        selfView = view

        view.isClickable = true
        view.setOnVideoOperationListener(this)

        // The window is added, wrapped in a draggable panel and timed only if it has no parent
        // yet.
        if (view.parent != null) return

        val rootView = activity.findViewById<FudaoRootView>(ResourceIds.resourceIdRootView)
        rootView.addView(view)

        videoOverlay = DraggablePanel().also { it.attachView(view) }
        rootView.addPanel(videoOverlay)
        RtcRtmLogger.instance.logVideoWindowDisplay(true)
        // Starts the display timer that releaseVideoView later stops.
        openStartTime = System.currentTimeMillis()
    }

    /**
     * 移除视频窗口并累计显示时长
     */
    private fun releaseVideoView() {
        // Removes the panel and the view from the root and nulls both, so the next ensureVideoView
        // builds a new window.
        selfView?.releaseView()

        val rootView = activity.findViewById<FudaoRootView>(ResourceIds.resourceIdRootView)
        rootView.removePanel(videoOverlay)
        rootView.removeView(selfView)

        videoOverlay = null
        selfView = null
        RtcRtmLogger.instance.logVideoWindowDisplay(false)

        // Adds the elapsed time only while timing is running. For example, a start of 10000 and a
        // current time of 25000 add 15000 ms, and zeroing the start keeps that span from being
        // counted twice.
        if (openStartTime != 0L) {
            totalOpenTime += System.currentTimeMillis() - openStartTime
            openStartTime = 0L
        }
    }

}
