/*
 * Manages a floating video window over the tutoring activity's root view, putting remote streams
 * (student, teacher, consultant or planner) and the local camera into separate containers of one
 * LiveVideoView. Remote video events enter through onRemoteVideoChanged, which picks a handler
 * from the local teacher flag and the remote user's role. That role comes from the session's
 * remote streams or, for an unknown uid, from an asynchronous role fetch. Handlers create the
 * window lazily with ensureVideoView, attach canvases made by the RTC video object, and call
 * stopVideo when no video is left. Per-uid camera and video maps decide whether a stream counts as
 * on, and the time the window is open is added to a running total each time it is released.
 */
package com.allalix.fudaoagora.corev4.newui.video

import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.quabetra.ResourceIds
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudaoagora.corev4.RtcRtmLogger
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.fudaoagora.corev4.newui.view.FudaoRootView
import com.allalix.fudaoagora.corev4.newui.view.TouchTarget
import com.allalix.fudaoutil.util.CommonUtils
import app.log.AppLogger
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * Acts as the window's operation listener so scale changes reach the RTC video. onYwVideoOpened is
 * called with true or false only on the teacher side, when a consultant or planner turns video on
 * or off.
 */
class RemoteVideoController(
    private val fudaoActivity: NewUIFudaoActivity,
    private val sessionId : String,
    private val onYwVideoOpened: (open : Boolean)->Unit
) : LiveVideoView.OnVideoOperationListener{
    /**
     * Read once at construction; every render, mute, enable and close call in this class goes
     * through this object.
     */
    private val rtcVideo: YxRTC.Video = fudaoActivity.classSession.getVideoRtc()
    private var videoView : LiveVideoView? = null
    private var renderHolder:TouchTarget? = null
    //当前视频窗口打开的时间点
    private var openStartMillis = 0L
    //总的视频通话时长
    private var totalOpenMillis = 0L
    //是否第一次显示远端画面
    private var awaitingFirstFrame = true
    /**
     * Last enabled flag from a remote event; closeLocalVideo stops everything when it is false,
     * and openLocalVideo re-attaches the remote canvas when it is true.
     */
    private var remoteVideoEnabled = false
    /**
     * Remembered so openLocalVideo can rebuild the remote canvas for the same uid.
     */
    private var remoteUid = 0
    /**
     * Unregisters the touch target and the view from the root view, clears both references so
     * ensureVideoView builds a fresh window next time, and adds the open time. Example: opened at
     * 10000 ms and released at 25000 ms adds 15000 to totalOpenMillis.
     */
    private fun releaseVideoView(){
        videoView?.release()
        fudaoActivity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView)
            .removeItem(renderHolder)
        fudaoActivity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView)
            .removeView(videoView)
        renderHolder = null
        videoView = null
        RtcRtmLogger.instance.logVideoWindowDisplay(false)
        if (openStartMillis != 0L){
            totalOpenMillis += System.currentTimeMillis() - openStartMillis
            // Resetting to zero means a second release without a reopen adds nothing.
            openStartMillis = 0
        }
    }
    /**
     * Filled by setRemoteCameraState; an explicit false makes onRemoteVideoChanged ignore that
     * uid, while a missing entry does not.
     */
    private var remoteCameraStateByUid = mutableMapOf<Int,Boolean>()
    /**
     * Written after each handled event; a stream counts as on only when both maps hold true for
     * its uid.
     */
    private var remoteVideoStateByUid = mutableMapOf<Int,Boolean>()
    /**
     * Does nothing while a window exists. Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the tablet
     * and phone branches give the same values, so the window is 170x115 dp with 55 dp top and 50
     * dp left margins; at density 2.0 that is 340x230 px.
     */
    private fun ensureVideoView(){
        if (videoView == null){
            val videoView = LiveVideoView(fudaoActivity)
            videoView.setSessionID(sessionId)
            videoView.setTeacher(fudaoActivity.isTeacher())
            val coordinateWidth = if (CommonUtils.isTablet(videoView.context)) 170f else 170f
            val width = TypedValue.applyDimension(1, coordinateWidth, videoView.getResources().displayMetrics)
            val coordinateHeight = if (CommonUtils.isTablet(videoView.context)) 115f else 115f
            val height = TypedValue.applyDimension(1, coordinateHeight, videoView.getResources().displayMetrics)
            val top = TypedValue.applyDimension(1, if (CommonUtils.isTablet(videoView.context)) 55f else 55f, videoView.getResources().displayMetrics)
            val start = TypedValue.applyDimension(1, if (CommonUtils.isTablet(videoView.context)) 50f else 50f, videoView.getResources().displayMetrics)
            val layoutParams = RelativeLayout.LayoutParams(width.toInt(),height.toInt())
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            layoutParams.topMargin = top.toInt()
            layoutParams.leftMargin = start.toInt()
            videoView.layoutParams = layoutParams
            this.videoView = videoView
            videoView.isClickable = true
            videoView.setOnVideoOperationListener(this)
            // A freshly built view has no parent, so the root view registration, touch target,
            // display log and open timer all start here.
            if (videoView.parent == null){
                fudaoActivity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).addView(videoView)
                renderHolder = TouchTarget()
                renderHolder?.setTarget(videoView)
                fudaoActivity.findViewById<FudaoRootView>(ResourceIds.fudaoRootView).addItem(renderHolder)
                RtcRtmLogger.instance.logVideoWindowDisplay(true)
                openStartMillis = System.currentTimeMillis()
            }
        }
    }
    /**
     * Takes the first remote stream whose role is "student"; uid 0 is treated as no student, which
     * returns false.
     */
    private fun isStudentVideoOn():Boolean{
        var uid = 0
        for ((key, value) in fudaoActivity.classSession.getRemoteStreams()) {
            if (value.getRole() == "student"){
                uid = key
                break
            }
        }
        if (uid == 0){
            return false
        }
        return remoteCameraStateByUid[uid] == true && remoteVideoStateByUid[uid] == true
    }
    /**
     * Replaces whatever canvas the remote container holds, so it keeps at most one, shows the
     * remote slot, then calls rtcVideo.enable(false).
     */
    private fun showRemoteInMain(remoteUid : Int){
        ensureVideoView()
        videoView?.run {
            val remoteVideoView = rtcVideo.createCanvas(fudaoActivity,remoteUid)
            val child = findViewById<FrameLayout>(ResourceIds.remoteVideoContainer)
            if (child.childCount > 0){
                child.removeAllViews()
            }
            child.addView(remoteVideoView.view)
            showRemoteVideo()
            rtcVideo.enable(false)
            AppLogger.i("self remote video uid $remoteUid")
        }
    }
    /**
     * Same pattern as showRemoteInMain, but for the assistant container, marking the consultant
     * slot as shown.
     */
    private fun showRemoteInSub(remoteUid: Int){
        ensureVideoView()
        videoView?.run {
            val remoteVideoView = rtcVideo.createCanvas(fudaoActivity,remoteUid)
            val child = findViewById<FrameLayout>(ResourceIds.assistantVideoContainer)
            if (child.childCount > 0){
                child.removeAllViews()
            }
            child.addView(remoteVideoView.view)
            setConsultantVideoShown(true)
            rtcVideo.enable(false)
            AppLogger.i("self remote video uid $remoteUid")
        }
    }
    /**
     * Stops all video when local video is closed, the student turned video off and no assistant
     * video is on. While awaitingFirstFrame is true, an enabled event builds the main canvas once
     * and clears the flag; every other event only toggles visibility on the UI thread.
     */
    private fun applyStudentVideo(enabled : Boolean, remoteUid: Int){
        remoteVideoEnabled = enabled
        this.remoteUid = remoteUid
        if (!fudaoActivity.isVideoOpen() && !enabled && !isAssistantVideoOn()){
            stopVideo()
            return
        }
        if (awaitingFirstFrame) {
            if (enabled){
                if (!rtcVideo.isOpen()){
                    rtcVideo.startRendering()
                }
                showRemoteInMain(remoteUid)
                awaitingFirstFrame = false
            } else {
                fudaoActivity.runOnUiThread {
                    videoView?.setRemoteVideoShown(enabled)
                }
            }
        } else {
            fudaoActivity.runOnUiThread {
                videoView?.setRemoteVideoShown(enabled)
            }
        }
    }
    /**
     * Used while assistant video is on: every enabled event rebuilds the main canvas without
     * touching awaitingFirstFrame, and a disabled event only hides the student slot and never
     * stops the video.
     */
    private fun applyStudentVideoMain(enabled : Boolean, remoteUid: Int){
        if (enabled){
            if (!rtcVideo.isOpen()){
                rtcVideo.startRendering()
            }
            ensureVideoView()
            videoView?.run {
                val remoteVideoView = rtcVideo.createCanvas(fudaoActivity,remoteUid)
                val child = findViewById<FrameLayout>(ResourceIds.remoteVideoContainer)
                if (child.childCount > 0){
                    child.removeAllViews()
                }
                child.addView(remoteVideoView.view)
                setStudentVideoShown(true)
                AppLogger.i("self remote video uid $remoteUid")
            }
        } else {
            fudaoActivity.runOnUiThread {
                videoView?.setStudentVideoShown(enabled)
            }
        }
    }
    /**
     * Teacher side. Disabling hides the consultant slot and stops all video unless the student's
     * camera and video are both on.
     */
    private fun applyConsultantVideo(enabled: Boolean, remoteUid: Int){
        if (enabled){
            if (!rtcVideo.isOpen()){
                rtcVideo.startRendering()
            }
            showRemoteInSub(remoteUid)
        } else {
            fudaoActivity.runOnUiThread {
                videoView?.setConsultantVideoShown(enabled)
            }
            if (!isStudentVideoOn()){
                stopVideo()
            }
        }
    }
    /**
     * Student side. Disabling hides the assistant slot and stops all video only when local video
     * is not open.
     */
    private fun applyAssistantVideo(enabled: Boolean, remoteUid: Int){
        if (enabled){
            if (!rtcVideo.isOpen()){
                rtcVideo.startRendering()
            }
            ensureVideoView()
            videoView?.run {
                val remoteVideoView = rtcVideo.createCanvas(fudaoActivity,remoteUid)
                val child = findViewById<FrameLayout>(ResourceIds.assistantVideoContainer)
                if (child.childCount > 0){
                    child.removeAllViews()
                }
                child.addView(remoteVideoView.view)
                setAssistantVideoShown(true)
                AppLogger.i("self remote video uid $remoteUid")
            }
        } else {
            fudaoActivity.runOnUiThread {
                videoView?.setAssistantVideoShown(false)
            }
            if (!fudaoActivity.isVideoOpen()){
                stopVideo()
            }
        }
    }

    /**
     * A false entry blocks later onRemoteVideoChanged calls for this uid until true is set again.
     */
    fun setRemoteCameraState(open:Boolean,uid : Int){
        remoteCameraStateByUid[uid] = open
    }

    /**
     * Makes the next enabled teacher or student event rebuild the main canvas instead of only
     * toggling visibility.
     */
    fun resetFirstFrame() {
        awaitingFirstFrame = true
    }

    override fun onVideoScaleChanged(enabled: Boolean) {
        rtcVideo.enable(enabled)
        RtcRtmLogger.instance.logVideoWindowScale(enabled)
    }

    /**
     * Resets the first-frame flag so a later open rebuilds the canvas, and closes the RTC video
     * before removing the window; with no window, only the close happens.
     */
    fun stopVideo(){
        awaitingFirstFrame = true
        rtcVideo.close()
        if (videoView != null) {
            releaseVideoView()
        }
    }
    /**
     * While assistant video is on, only non-teachers act here: they call setMuted(false) and hide
     * the local sub slot. Otherwise the local main slot is hidden, and everything stops if no
     * remote video is enabled.
     */
    fun closeLocalVideo(){
        if (isAssistantVideoOn()) {
            if (!fudaoActivity.isTeacher()) {
                if (rtcVideo.isOpen()) {
                    rtcVideo.setMuted(false)
                    fudaoActivity.runOnUiThread {
                        videoView?.setLocalSubVideoShown(false)
                    }
                }
            }
        } else {
            if (rtcVideo.isOpen()) {
                rtcVideo.setMuted(false)
                fudaoActivity.runOnUiThread {
                    videoView?.setLocalVideoShown(false)
                }
            }
            if (!remoteVideoEnabled) {
                this.stopVideo()
            }
        }
    }

    //关闭课程辅助老师的视频
    fun resetAssistantVideo(){
        // Hides the consultant slot for teachers or the assistant slot for others, posted to the
        // UI thread.
        fudaoActivity.runOnUiThread {
            if (fudaoActivity.isTeacher()) {
                videoView?.setConsultantVideoShown(false)
            } else {
                videoView?.setAssistantVideoShown(false)
            }
        }
        // Clearing both maps for the first consultant or planner uid makes isAssistantVideoOn
        // return false afterwards.
        var uid = 0
        for ((key, value) in fudaoActivity.classSession.getRemoteStreams()) {
            if (value.getRole() == "consultant" || value.getRole() == "planner") {
                uid = key
                break
            }
        }
        if (uid != 0){
            remoteCameraStateByUid[uid] = false
            remoteVideoStateByUid[uid] = false
        }
    }
    /**
     * True only when both the RTC video and the activity report video as open.
     */
    fun isLocalVideoActive():Boolean{
        return rtcVideo.isOpen() && fudaoActivity.isVideoOpen()
    }

    /**
     * Takes the first consultant or planner stream; with several, the map's iteration order
     * decides which one is checked.
     */
    fun isAssistantVideoOn():Boolean{
        var uid = 0
        for ((key, value) in fudaoActivity.classSession.getRemoteStreams()) {
            if (value.getRole() == "consultant" || value.getRole() == "planner"){
                uid = key
                break
            }
        }
        if (uid == 0){
            return false
        }
        return remoteCameraStateByUid[uid] == true && remoteVideoStateByUid[uid] == true
    }

    fun onRoleChanged(){
        this.resetAssistantVideo()
    }
    /**
     * With assistant video on, teachers do nothing and others render the local camera into the
     * local sub slot. Otherwise the local camera becomes the main local view, and the remote
     * canvas for the stored remoteUid is rebuilt if remote video was enabled. Each branch calls
     * startRendering and then setMuted(true).
     */
    fun openLocalVideo(){
        if (isAssistantVideoOn()) {
            if (!fudaoActivity.isTeacher()) {
                ensureVideoView()
                videoView?.run {
                    rtcVideo.startRendering()
                    rtcVideo.setMuted(true)
                    val localVideoView = rtcVideo.createLocalCanvas(fudaoActivity)
                    val child = findViewById<FrameLayout>(ResourceIds.localVideoContainer)
                    if (child.childCount > 0) {
                        child.removeAllViews()
                    }
                    child.addView(localVideoView.view)
                    setLocalSubVideoShown(true)
                    AppLogger.i("self open video uid ${fudaoActivity.classSession.getRoomInfo().getUid()}")
                }
            }
        } else {
            ensureVideoView()
            videoView?.run {
                rtcVideo.startRendering()
                rtcVideo.setMuted(true)
                val localVideoView = rtcVideo.createLocalCanvas(fudaoActivity)
                val child = findViewById<FrameLayout>(ResourceIds.localVideoContainer)
                if (child.childCount > 0) {
                    child.removeAllViews()
                }
                child.addView(localVideoView.view)
                setLocalVideoShown(true)
                if (remoteVideoEnabled) {
                    val remoteVideoView = rtcVideo.createCanvas(fudaoActivity, remoteUid)
                    val remoteChild = findViewById<FrameLayout>(ResourceIds.remoteVideoContainer)
                    if (remoteChild.childCount > 0) {
                        remoteChild.removeAllViews()
                    }
                    remoteChild.addView(remoteVideoView.view)
                    showRemoteVideo()
                }
                AppLogger.i("self open video uid ${fudaoActivity.classSession.getRoomInfo().getUid()}")
            }
        }
    }
    /**
     * An explicit camera-off entry drops the event. remoteVideoEnabled is stored before dispatch,
     * so handlers that read it see the new value.
     */
    fun onRemoteVideoChanged(enabled: Boolean,uid : Int){
        if (remoteCameraStateByUid[uid] == false) {
            return
        }
        remoteVideoEnabled = enabled
        val remoteUserInfo = fudaoActivity.classSession.getRemoteStreams()[uid]
        if (remoteUserInfo != null){
            if (fudaoActivity.isTeacher()){
                if (remoteUserInfo.getRole() == "student"){
                    if (isAssistantVideoOn()) {
                        applyStudentVideoMain(enabled, uid)
                    } else {
                        applyStudentVideo(enabled, uid)
                    }
                } else if (remoteUserInfo.getRole() == "consultant" || remoteUserInfo.getRole() == "planner"){
                    // On enable, the teacher is notified, the callback fires and local video is
                    // closed before the consultant stream goes to the sub slot.
                    if (enabled){
                        fudaoActivity.toast("课程顾问老师已开启视频，您的摄像头已被关闭")
                        onYwVideoOpened(true)
                        closeLocalVideo()
                    } else {
                        onYwVideoOpened(false)
                    }
                    applyConsultantVideo(enabled,uid)
                }
            } else {
                if (remoteUserInfo.getRole() == "teacher"){
                    // For a non-teacher, teacher events are dropped while assistant video is on,
                    // and this return also skips the state map update below.
                    if (isAssistantVideoOn()){
                        return
                    }
                    applyTeacherVideo(enabled, uid)
                } else if (remoteUserInfo.getRole() == "consultant" || remoteUserInfo.getRole() == "planner"){
                    // In room type 4, a consultant or planner is shown in the main slot through
                    // the teacher path.
                    if (fudaoActivity.classSession.getRoomInfo().getRoomType() == 4){
                        applyTeacherVideo(enabled,uid)
                    } else {
                        applyAssistantVideo(enabled,uid)
                        // Forces the next enabled teacher event to rebuild the main canvas after
                        // the assistant stream has been shown.
                        if (enabled) {
                            awaitingFirstFrame = true
                        }
                    }
                }
            }
            remoteVideoStateByUid[uid] = enabled
        } else {
            // For a uid not yet in the remote streams, the role is fetched asynchronously; only a
            // response with code 0 and data is handled. The dispatch matches the branch above but
            // has no room-type-4 case and no first-frame reset. Failures are only logged, and the
            // subscription is tied to the activity's composite disposable.
            fudaoActivity.classSession.fetchUserRole(uid).subscribe(Consumer {
                if (it.code == 0 && it.data != null){
                    if (fudaoActivity.isTeacher()) {
                        if (it.data!!.role == "student") {
                            if (isAssistantVideoOn()) {
                                applyStudentVideoMain(enabled, uid)
                            } else {
                                applyStudentVideo(enabled, uid)
                            }
                        } else if (it.data!!.role == "consultant" || it.data!!.role == "planner") {
                            if (enabled) {
                                fudaoActivity.toast("课程顾问老师已开启视频，您的摄像头已被关闭")
                                onYwVideoOpened(true)
                                closeLocalVideo()
                            } else {
                                onYwVideoOpened(false)
                            }
                            applyConsultantVideo(enabled, uid)
                        }
                    } else {
                        if (it.data!!.role == "teacher"){
                            if (isAssistantVideoOn()){
                                return@Consumer
                            }
                            applyTeacherVideo(enabled, uid)
                        } else if (it.data!!.role == "consultant" || it.data!!.role == "planner"){
                            applyAssistantVideo(enabled,uid)
                        }
                    }
                    remoteVideoStateByUid[uid] = enabled
                }
            }, Consumer<Throwable> { e ->
                AppLogger.i("fetch role failed uid $uid " + e.message)
            }).addTo(fudaoActivity.compositeDisposable())
        }
    }
    /**
     * Works like applyStudentVideo, but the stop decision ignores assistant video: a disabled
     * event with local video closed always stops everything.
     */
    fun applyTeacherVideo(enabled: Boolean, remoteUid: Int){
        remoteVideoEnabled = enabled
        this.remoteUid = remoteUid
        if (!fudaoActivity.isVideoOpen() && !enabled){
            stopVideo()
            return
        }
        if (awaitingFirstFrame) {
            if (enabled){
                if (!rtcVideo.isOpen()){
                    rtcVideo.startRendering()
                }
                showRemoteInMain(remoteUid)
                awaitingFirstFrame = false
            } else {
                fudaoActivity.runOnUiThread {
                    videoView?.setRemoteVideoShown(enabled)
                }
            }
        } else {
            fudaoActivity.runOnUiThread {
                videoView?.setRemoteVideoShown(enabled)
            }
        }
    }
}
