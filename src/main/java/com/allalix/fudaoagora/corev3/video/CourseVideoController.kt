/*
 * Keeps one floating video window over the class screen and decides which local and remote camera
 * feeds it shows, driven by remote stream events, local camera toggles and window scale callbacks.
 * Remote events enter through onRemoteVideoChanged, which finds the sender's role in the session's
 * stream map, or asynchronously through fetchUserRole, and routes to teacher-side or student-side
 * helpers. Those helpers open the engine, build the window on demand through ensureVideoView and
 * attach render views into the local, remote or secondary container. Two per-uid maps,
 * uidVideoEnabled and uidVideoOnMap, together decide isConsultantVideoOn and isStudentVideoOn.
 * closeVideo closes the engine and tears the window down.
 */
package com.allalix.fudaoagora.corev3.video

import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.quabetra.ResourceIds
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.utils2.ToastUtils
import com.allalix.fudaoagora.corev3.RtcLogReporter
import com.allalix.fudaoagora.corev3.fudao.FudaoActivity
import com.allalix.fudaoagora.corev3.fudao.view.FudaoFloatView
import com.allalix.fudaoagora.corev3.fudao.view.FudaoRootView
import com.allalix.fudaoutil.util.CommonUtils
import app.log.AppLogger
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * 课程页视频管理器
 * 管理本地/远端视频窗口的创建、显示、隐藏和销毁
 */
class CourseVideoController(
    private val activity: FudaoActivity,
    private val sessionId: String,
    private val onYwVideoOpened: (Boolean) -> Unit
) : AgoraVideoViewMicOn.OnVideoOperationListener {

    /**
     * Created by ensureVideoView and nulled by removeVideoView; while null, every videoView?. call
     * does nothing.
     */
    private var videoView: AgoraVideoViewMicOn? = null
    /**
     * Wraps videoView and is added to and removed from the root view together with it.
     */
    private var floatView: FudaoFloatView? = null
    /**
     * Zero means no window is attached. Example: attached at 1000 and removed at 4000 adds 3000 to
     * videoOpenTotalMillis.
     */
    private var openStartMillis = 0L
    private var videoOpenTotalMillis = 0L

    /**
     * Last on/off state routed for a remote uid. openLocalVideo uses it to reattach the remote
     * feed, and stopLocalVideo uses it to decide whether the window may close.
     */
    private var remoteVideoOpen = false
    /**
     * Uid whose feed sits in the main remote container; openLocalVideo recreates its view from
     * this.
     */
    private var remoteUid = 0
    /**
     * True means the next remote open must create and attach a fresh remote canvas. Once attached
     * it is cleared, so later toggles only show or hide the tile. closeVideo and resetFirstFrame
     * set it back.
     */
    private var firstFrameNeeded = true

    /**
     * Read once at construction, so activity.classSession must already be usable when the
     * controller is built.
     */
    private val rtcVideo = activity.classSession.getVideoEngine()
    /**
     * onRemoteVideoChanged treats a missing entry as enabled, since only an explicit false blocks.
     * The isConsultantVideoOn and isStudentVideoOn checks treat a missing entry as off, since only
     * an explicit true passes.
     */
    private val uidVideoEnabled = mutableMapOf<Int, Boolean>()
    /**
     * Last enable value seen per uid, written by onRemoteVideoChanged after routing.
     */
    private val uidVideoOnMap = mutableMapOf<Int, Boolean>()

    /**
     * Passing false makes onRemoteVideoChanged ignore every later event for that uid until it is
     * set true again.
     */
    fun setUidVideoEnabled(enable: Boolean, uid: Int) {
        uidVideoEnabled[uid] = enable
    }

    /**
     * Forces the next remote open in updateStudentVideo or updateRemoteVideo to rebuild the remote
     * canvas instead of only toggling visibility.
     */
    fun resetFirstFrame() {
        firstFrameNeeded = true
    }

    // ===== 视频操作回调 =====

    override fun onVideoScaleChanged(isOpen: Boolean) {
        // Preview follows the window's expanded state, and the logged event name depends on
        // isOpen.
        rtcVideo.setPreviewEnabled(isOpen)
        RtcLogReporter.logVideoWindowScale(isOpen)
        if (isOpen) {
            BossLogCollector.instance.logModuleEvent("kcfw_skjm_spckzxh_click", "course", sessionId)
        } else {
            BossLogCollector.instance.logModuleEvent("kcfw_skjm_spckzdh_click", "course", sessionId)
        }
    }

    // ===== 公共操作方法 =====

    fun closeVideo() {
        // Reset first so that a later open rebuilds the remote canvas in the new window, instead
        // of toggling a tile in a view that no longer exists.
        firstFrameNeeded = true
        rtcVideo.close()
        // Guarded so removeVideoView does not log a window-hidden event when no window exists.
        if (videoView != null) {
            removeVideoView()
        }
    }

    /**
     * With the consultant feed on, only non-teachers hide their local tile and the window stays
     * open for the consultant. Otherwise the local tile is hidden, and the window closes unless a
     * remote feed is still open. Mirroring is turned off only when the engine is open.
     */
    fun stopLocalVideo() {
        if (isConsultantVideoOn()) {
            if (!activity.isTeacher && rtcVideo.isOpen()) {
                rtcVideo.setMirror(false)
                // Only the view update is posted to the UI thread; the engine calls above run on
                // the caller's thread.
                activity.runOnUiThread {
                    // Class type 4 uses the plain local-tile toggle; every other type uses the
                    // consultant layout toggle.
                    if (activity.classSession.getRoomInfo().getClassType() == 4) {
                        this.videoView?.showLocalVideo(false)
                    } else {
                        this.videoView?.showLocalVideoWithConsultant(false)
                    }
                }
            }
        } else {
            if (rtcVideo.isOpen()) {
                rtcVideo.setMirror(false)
                activity.runOnUiThread {
                    this.videoView?.showLocalVideo(false)
                }
            }
            // This runs even when the engine was not open, so the window can still be torn down.
            if (!remoteVideoOpen) {
                closeVideo()
            }
        }
    }

    /**
     * Hides the consultant tile for the current side, then marks the first consultant or planner
     * stream as disabled and off. After that, isConsultantVideoOn returns false and
     * onRemoteVideoChanged ignores that uid until setUidVideoEnabled(uid, true) is called. The map
     * writes happen at once, before the posted hide runs.
     */
    fun clearConsultantVideo() {
        activity.runOnUiThread {
            if (activity.isTeacher) {
                this.videoView?.showConsultantVideoForTeacher(false)
            } else {
                this.videoView?.showConsultantVideoForStudent(false)
            }
        }
        // Zero stands for no consultant or planner stream found, and nothing is updated then.
        var uid = 0
        // The first match in the map's iteration order wins, so only one consultant or planner uid
        // is touched.
        for (entry in activity.classSession.getRemoteStreams()) {
            if (entry.value.getRole2() == "consultant" || entry.value.getRole2() == "planner") {
                uid = entry.key
                break
            }
        }
        if (uid != 0) {
            uidVideoEnabled[uid] = false
            uidVideoOnMap[uid] = false
        }
    }

    /**
     * True only when both the engine is open and the activity flags its own video as open.
     */
    fun isVideoActive(): Boolean {
        return rtcVideo.isOpen() && activity.isVideoOpen
    }

    /**
     * Example: a planner stream with uid 7, uidVideoEnabled[7]=true and uidVideoOnMap[7]=true
     * gives true. If uidVideoEnabled has no entry for 7, the result is false even when
     * uidVideoOnMap[7] is true.
     */
    fun isConsultantVideoOn(): Boolean {
        var uid = 0
        for (entry in activity.classSession.getRemoteStreams()) {
            if (entry.value.getRole2() == "consultant" || entry.value.getRole2() == "planner") {
                uid = entry.key
                break
            }
        }
        if (uid == 0) {
            return false
        }
        if (uidVideoEnabled[uid] == true) {
            return uidVideoOnMap[uid] == true
        }
        return false
    }

    fun resetConsultantVideo() {
        clearConsultantVideo()
    }

    /**
     * Opens the engine, mirrors the camera and puts a fresh local view in the local container.
     * While the consultant feed is on, teachers get nothing. Non-teachers in class types other
     * than 4 then switch to the consultant layout without reattaching the remote feed.
     */
    fun openLocalVideo() {
        if (isConsultantVideoOn()) {
            if (!activity.isTeacher) {
                ensureVideoView()
                videoView?.let { view ->
                    rtcVideo.open()
                    rtcVideo.setMirror(true)
                    val canvas = rtcVideo.createLocalView(activity)
                    val localContainer =
                        view.findViewById<FrameLayout>(ResourceIds.localVideoContainer)
                    // Containers are emptied before adding, so repeated opens never stack render
                    // views.
                    if (localContainer.childCount > 0) {
                        localContainer.removeAllViews()
                    }
                    localContainer.addView(canvas.view)
                    if (activity.classSession.getRoomInfo().getClassType() == 4) {
                        this.videoView?.showLocalVideo(true)
                        // The recorded remote feed is attached again, so a window created by this
                        // call also shows the remote side.
                        if (remoteVideoOpen) {
                            val remoteCanvas = rtcVideo.createView(activity, remoteUid)
                            val remoteContainer =
                                view.findViewById<FrameLayout>(ResourceIds.remoteVideoContainer)
                            if (remoteContainer.childCount > 0) {
                                remoteContainer.removeAllViews()
                            }
                            remoteContainer.addView(remoteCanvas.view)
                            view.onRemoteVideoAttached()
                        }
                    } else {
                        this.videoView?.showLocalVideoWithConsultant(true)
                    }
                    AppLogger.i("self open video uid " + activity.classSession.getRoomInfo().getUid())
                }
            }
        } else {
            ensureVideoView()
            videoView?.let { view ->
                rtcVideo.open()
                rtcVideo.setMirror(true)
                val canvas = rtcVideo.createLocalView(activity)
                val localContainer =
                    view.findViewById<FrameLayout>(ResourceIds.localVideoContainer)
                if (localContainer.childCount > 0) {
                    localContainer.removeAllViews()
                }
                localContainer.addView(canvas.view)
                this.videoView?.showLocalVideo(true)
                if (remoteVideoOpen) {
                    val remoteCanvas = rtcVideo.createView(activity, remoteUid)
                    val remoteContainer =
                        view.findViewById<FrameLayout>(ResourceIds.remoteVideoContainer)
                    if (remoteContainer.childCount > 0) {
                        remoteContainer.removeAllViews()
                    }
                    remoteContainer.addView(remoteCanvas.view)
                    view.onRemoteVideoAttached()
                }
                AppLogger.i("self open video uid " + activity.classSession.getRoomInfo().getUid())
            }
        }
    }

    /**
     * Entry point for remote camera on/off. For example, a teacher receives enable=true from a
     * student uid while the consultant feed is off, which leads to updateStudentVideo.
     * remoteVideoOpen is overwritten for every role, consultant events included. When the role is
     * unknown locally, the same routing runs later inside the fetchUserRole subscription.
     */
    fun onRemoteVideoChanged(enable: Boolean, uid: Int) {
        // Only an explicit false blocks; a uid never configured passes through.
        if (uidVideoEnabled[uid] == false) {
            return
        }
        remoteVideoOpen = enable
        val role = activity.classSession.getRemoteStreams()[uid]
        if (role != null) {
            if (activity.isTeacher) {
                if (role.getRole2() == "student") {
                    // While the consultant feed is on, the student goes through the
                    // consultant-layout helper instead of the normal remote path.
                    if (isConsultantVideoOn()) {
                        showStudentVideo(enable, uid)
                    } else {
                        updateStudentVideo(enable, uid)
                    }
                } else if (role.getRole2() == "consultant" || role.getRole2() == "planner") {
                    // A consultant or planner turning video on forces the teacher's local camera
                    // off and reports true through onYwVideoOpened; turning it off only reports
                    // false.
                    if (enable) {
                        ToastUtils.showShortToast(activity, "课程顾问老师已开启视频，您的摄像头已被关闭")
                        onYwVideoOpened.invoke(true)
                        stopLocalVideo()
                    } else {
                        onYwVideoOpened.invoke(false)
                    }
                    updateConsultantVideo(enable, uid)
                }
            } else {
                if (role.getRole2() == "teacher") {
                    // Students ignore the teacher's feed while the consultant feed is on. This
                    // early return also skips the uidVideoOnMap update below.
                    if (isConsultantVideoOn()) {
                        return
                    }
                    updateRemoteVideo(enable, uid)
                } else if (role.getRole2() == "consultant" || role.getRole2() == "planner") {
                    if (activity.classSession.getRoomInfo().getClassType() == 4) {
                        updateRemoteVideo(enable, uid)
                    } else {
                        // For class types other than 4, the consultant goes to the secondary
                        // container. Setting firstFrameNeeded makes the next updateRemoteVideo
                        // open rebuild the teacher canvas.
                        showLocalVideo(enable, uid)
                        if (enable) {
                            firstFrameNeeded = true
                        }
                    }
                }
            }
            // Written after routing, so any isConsultantVideoOn check made during routing still
            // sees this uid's previous state.
            uidVideoOnMap[uid] = enable
        } else {
            // Only a reply with code 0 and non-null data is routed. Any other reply, or an error
            // (which is only logged), leaves all state unchanged. The subscription is added to the
            // activity's composite disposable.
            activity.classSession.fetchUserRole(uid)
                .subscribe(Consumer { res ->
                    if (res.code == 0 && res.data != null) {
                        if (activity.isTeacher) {
                            if (res.data!!.role == "student") {
                                if (isConsultantVideoOn()) {
                                    showStudentVideo(enable, uid)
                                } else {
                                    updateStudentVideo(enable, uid)
                                }
                            } else if (res.data!!.role == "consultant" || res.data!!.role == "planner") {
                                if (enable) {
                                    ToastUtils.showShortToast(
                                        activity,
                                        "课程顾问老师已开启视频，您的摄像头已被关闭"
                                    )
                                    onYwVideoOpened.invoke(true)
                                    stopLocalVideo()
                                } else {
                                    onYwVideoOpened.invoke(false)
                                }
                                updateConsultantVideo(enable, uid)
                            }
                        } else {
                            if (res.data!!.role == "teacher") {
                                if (isConsultantVideoOn()) {
                                    // Leaves only the lambda and, like the synchronous path, skips
                                    // the uidVideoOnMap write.
                                    return@Consumer
                                }
                                updateRemoteVideo(enable, uid)
                            } else if (res.data!!.role == "consultant" || res.data!!.role == "planner") {
                                if (activity.classSession.getRoomInfo().getClassType() == 4) {
                                    updateRemoteVideo(enable, uid)
                                } else {
                                    showLocalVideo(enable, uid)
                                    if (enable) {
                                        firstFrameNeeded = true
                                    }
                                }
                            }
                        }
                        uidVideoOnMap[uid] = enable
                    }
                }, Consumer<Throwable> { e ->
                    AppLogger.i("fetch role failed uid $uid " + e.message)
                })
                .addTo(activity.compositeDisposable())
        }
    }

    // ===== 老师端视频窗口操作 =====

    private fun updateStudentVideo(isVideoOpen: Boolean, uid: Int) {
        // The window closes only when neither the local camera nor this student's video is on and
        // the consultant feed is off. Otherwise the first open attaches the remote canvas, and
        // later events only show or hide the tile.
        remoteVideoOpen = isVideoOpen
        remoteUid = uid
        // Example: local off, student off and consultant off leads to closeVideo. With the
        // consultant on, the same event falls through and just hides the remote tile.
        if (!(activity.isVideoOpen || isVideoOpen)) {
            if (!isConsultantVideoOn()) {
                closeVideo()
                return
            }
        }
        // A close on the first-frame path hides the tile without clearing the flag, so the next
        // open still builds the canvas.
        if (firstFrameNeeded) {
            if (isVideoOpen) {
                if (!rtcVideo.isOpen()) {
                    rtcVideo.open()
                }
                showRemoteCanvas(uid)
                firstFrameNeeded = false
            } else {
                activity.runOnUiThread { this.videoView?.showRemoteVideo(isVideoOpen) }
            }
        } else {
            activity.runOnUiThread { this.videoView?.showRemoteVideo(isVideoOpen) }
        }
    }

    /**
     * Unlike updateStudentVideo, every open builds a new canvas without checking firstFrameNeeded,
     * and a close only hides the tile and never closes the window.
     */
    private fun showStudentVideo(isVideoOpen: Boolean, uid: Int) {
        if (isVideoOpen) {
            if (!rtcVideo.isOpen()) {
                rtcVideo.open()
            }
            ensureVideoView()
            videoView?.let { view ->
                val canvas = rtcVideo.createView(activity, uid)
                val remoteContainer =
                    view.findViewById<FrameLayout>(ResourceIds.remoteVideoContainer)
                if (remoteContainer.childCount > 0) {
                    remoteContainer.removeAllViews()
                }
                remoteContainer.addView(canvas.view)
                // Called directly here, while the hide in the else branch is posted to the UI
                // thread.
                this.videoView?.showStudentVideoWithConsultant(true)
                AppLogger.i("self remote video uid $uid")
            }
        } else {
            activity.runOnUiThread { this.videoView?.showStudentVideoWithConsultant(isVideoOpen) }
        }
    }

    /**
     * An open attaches the consultant in the secondary container. A close hides that tile and
     * closes the whole window when no student feed is on.
     */
    private fun updateConsultantVideo(isVideoOpen: Boolean, uid: Int) {
        if (isVideoOpen) {
            if (!rtcVideo.isOpen()) {
                rtcVideo.open()
            }
            showRemoteCanvasSecondary(uid)
        } else {
            activity.runOnUiThread { this.videoView?.showConsultantVideoForTeacher(isVideoOpen) }
            if (!isStudentVideoOn()) {
                closeVideo()
            }
        }
    }

    /**
     * Same lookup and map rules as isConsultantVideoOn, applied to the first stream whose role is
     * student.
     */
    private fun isStudentVideoOn(): Boolean {
        var uid = 0
        for (entry in activity.classSession.getRemoteStreams()) {
            if (entry.value.getRole2() == "student") {
                uid = entry.key
                break
            }
        }
        if (uid == 0) {
            return false
        }
        if (uidVideoEnabled[uid] == true) {
            return uidVideoOnMap[uid] == true
        }
        return false
    }

    // ===== 远端视频窗口操作 =====

    fun updateRemoteVideo(isVideoOpen: Boolean, uid: Int) {
        // Same flow as updateStudentVideo, except the window closes whenever neither the local
        // video nor this feed is open, whatever the consultant state.
        remoteVideoOpen = isVideoOpen
        remoteUid = uid
        if (activity.isVideoOpen || isVideoOpen) {
            if (firstFrameNeeded) {
                if (isVideoOpen) {
                    if (!rtcVideo.isOpen()) {
                        rtcVideo.open()
                    }
                    showRemoteCanvas(uid)
                    firstFrameNeeded = false
                } else {
                    activity.runOnUiThread { this.videoView?.showRemoteVideo(isVideoOpen) }
                }
            } else {
                activity.runOnUiThread { this.videoView?.showRemoteVideo(isVideoOpen) }
            }
        } else {
            // closeVideo resets firstFrameNeeded, so the next open of this feed rebuilds the
            // canvas.
            closeVideo()
        }
    }

    /**
     * Attaches uid's feed to the main remote container, then disables preview. This is the same
     * engine call onVideoScaleChanged makes when isOpen is false.
     */
    private fun showRemoteCanvas(uid: Int) {
        ensureVideoView()
        videoView?.let { view ->
            val canvas = rtcVideo.createView(activity, uid)
            val remoteContainer = view.findViewById<FrameLayout>(ResourceIds.remoteVideoContainer)
            if (remoteContainer.childCount > 0) {
                remoteContainer.removeAllViews()
            }
            remoteContainer.addView(canvas.view)
            view.onRemoteVideoAttached()
            rtcVideo.setPreviewEnabled(false)
            AppLogger.i("self remote video uid $uid")
        }
    }

    /**
     * Like showRemoteCanvas, but it fills the secondary container and shows the teacher's
     * consultant tile.
     */
    private fun showRemoteCanvasSecondary(uid: Int) {
        ensureVideoView()
        videoView?.let { view ->
            val canvas = rtcVideo.createView(activity, uid)
            val secondaryContainer = view.findViewById<FrameLayout>(ResourceIds.secondaryVideoContainer)
            if (secondaryContainer.childCount > 0) {
                secondaryContainer.removeAllViews()
            }
            secondaryContainer.addView(canvas.view)
            view.showConsultantVideoForTeacher(true)
            rtcVideo.setPreviewEnabled(false)
            AppLogger.i("self remote video uid $uid")
        }
    }

    /**
     * Puts uid's remote feed into the secondary container for the student-side consultant tile,
     * without toggling preview. On close, the window is torn down only if the activity's own video
     * is off.
     */
    private fun showLocalVideo(isVideoOpen: Boolean, uid: Int) {
        if (isVideoOpen) {
            if (!rtcVideo.isOpen()) {
                rtcVideo.open()
            }
            ensureVideoView()
            videoView?.let { view ->
                val canvas = rtcVideo.createView(activity, uid)
                val secondaryContainer =
                    view.findViewById<FrameLayout>(ResourceIds.secondaryVideoContainer)
                if (secondaryContainer.childCount > 0) {
                    secondaryContainer.removeAllViews()
                }
                secondaryContainer.addView(canvas.view)
                view.showConsultantVideoForStudent(true)
                AppLogger.i("self remote video uid $uid")
            }
        } else {
            activity.runOnUiThread { this.videoView?.showConsultantVideoForStudent(isVideoOpen) }
            if (!activity.isVideoOpen) {
                closeVideo()
            }
        }
    }

    // ===== 内部工具方法 =====

    private fun ensureVideoView() {
        // Does nothing when a window exists. Sizes are 300x200 dp on tablets, with a 52 dp top
        // margin for teachers only, and 210x140 dp on phones. Example: at density 2, a tablet
        // teacher gets 600x400 px with a 104 px margin.
        if (videoView == null) {
            // Assigned exactly once inside apply, which runs in place before viewSize is read
            // below.
            val viewSize: Triple<Int, Int, Int>
            videoView = AgoraVideoViewMicOn(activity).apply {
                sessionID = sessionId
                isTeacher = activity.isTeacher
                viewSize = if (CommonUtils.isTablet(context)) {
                    val width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 300f, resources.displayMetrics
                    ).toInt()
                    val height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics
                    ).toInt()
                    if (activity.isTeacher) {
                        Triple(
                            width,
                            height,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 52f, resources.displayMetrics
                            ).toInt()
                        )
                    } else {
                        Triple(width, height, 0)
                    }
                } else {
                    val width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 210f, resources.displayMetrics
                    ).toInt()
                    val height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 140f, resources.displayMetrics
                    ).toInt()
                    Triple(width, height, 0)
                }
            }
            val params =
                RelativeLayout.LayoutParams(viewSize.first, viewSize.second)
            params.addRule(11)
            params.addRule(10)
            params.topMargin = viewSize.third
            videoView?.run {
                layoutParams = params
                isClickable = true
                // Routes the window's scale callbacks back to onVideoScaleChanged.
                onVideoOperationListener = this@CourseVideoController
                // Prevents adding an already attached view twice; the display log and timer start
                // only on a real attach.
                if (this.parent == null) {
                    activity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).addView(
                        videoView
                    )
                    floatView = FudaoFloatView().apply { bindView(videoView) }
                    activity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView)
                        .addFloatView(floatView)
                    RtcLogReporter.logVideoWindowDisplay(true)
                    openStartMillis = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Releases the window, removes the float wrapper and the view from the root, and nulls both so
     * ensureVideoView builds a new window next time. A nonzero openStartMillis adds the elapsed
     * time and is reset, so a second removal adds nothing.
     */
    private fun removeVideoView() {
        videoView?.release()
        activity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).removeFloatView(floatView)
        activity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).removeView(videoView)
        floatView = null
        videoView = null
        RtcLogReporter.logVideoWindowDisplay(false)
        if (openStartMillis != 0L) {
            videoOpenTotalMillis += System.currentTimeMillis() - openStartMillis
            openStartMillis = 0L
        }
    }
}
