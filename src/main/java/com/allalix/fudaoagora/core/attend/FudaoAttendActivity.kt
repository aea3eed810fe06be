/*
 * Runs a listen-only classroom screen. It reads room and lesson data from the launching intent,
 * creates a ClassSession in the AUDIENCE role on the draw-plate view, and opens it. Session events
 * arrive through classSessionListener and are passed to lazily built helpers for status text,
 * gifs, video and dialogs, while token refresh results come back through updateTokenCallback.
 * Shared fields such as onlineUids and the video-tip flags link those callbacks to the click
 * handlers set in initView. classSession must be assigned in onCreate before any helper that reads
 * it is first touched.
 */
package com.allalix.fudaoagora.core.attend

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.ColorIds
import com.quabetra.DrawableIds
import com.github.salomonbrys.kodein.o
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.FudaoReporter
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.bussiness.rtlog.RtLogger
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.classroom.ClassQuestion
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.util.NetworkUtils
import com.allalix.fudao.util.TipUtils
import com.allalix.fudaoagora.AgoraRuntime
import com.allalix.fudaoagora.core.fudao.FrontCoverProviderImpl
import com.allalix.fudaoagora.core.fudao.Subject
import com.allalix.fudaoagora.core.fudao.SyncProgressEvent
import com.allalix.fudaoagora.core.fudao.alert.FdClassroomDialogHelper
import com.allalix.fudaoagora.core.fudao.alert.HfsClassroomDialogHelper
import com.allalix.fudaoagora.core.fudao.alert.IClassroomDialogHelper
import com.allalix.fudaoagora.video.AttendVideoHelper
import com.allalix.hfs.fudao.ActionBus
import com.allalix.hfs.fudao.AppInfo
import com.allalix.hfs.fudao.DeviceType
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import com.allalix.hfs.fudao.datasource.subscribeResult
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.tools.bindLifecycle
import com.allalix.hfs.fudao.tools.notchsupport.NotchSupport
import com.allalix.ui2.dialog
import org.jetbrains.anko.doAsync
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.math.roundToInt

class FudaoAttendActivity : BaseActivity() {
    companion object {
        const val RESUME_CLASS = "resume_class"
        /**
         * Boolean extra read in onCreate. start never sets it, so activities launched through
         * start run with debugMode false.
         */
        const val IS_DEBUG_MODE = "is_debug_mode"
        /**
         * Stores classInfo, roomInfo and the lesson type's int value under the keys that
         * readIntentExtras reads back. Both objects travel as Serializable extras because they are
         * read with getSerializableExtra.
         */
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo) {
            val intent = Intent(context, FudaoAttendActivity::class.java)
            intent.putExtra("classInfo", classInfo)
            intent.putExtra("roomInfo", roomInfo)
            intent.putExtra("type", classInfo.lessonType.value)
            context.startActivity(intent)
        }
    }

    private var debugMode = false
    /**
     * Stays FORMAL unless the intent carries a "type" extra other than -1.
     */
    private var type: LessonType = LessonType.FORMAL
    private var roomInfo: JoinRoomResp? = null
    private var classBasicInfo: ClassBasicInfo? = null
    /**
     * Filled asynchronously by initInfoView. alertHelper receives this value only when it is first
     * built, so a later arrival does not reach an already built helper.
     */
    private var courseExtensionInfo: CourseExtensionInfo? = null
    //状态顶部的显示的提示视频

    private var videoTipShownOnce = false
    /**
     * videoTipShownOnce limits the automatic tip to one showing. videoTipVisible records whether a
     * maskView tap should bring the tip back along with the bottom bar.
     */
    private var videoTipVisible = false
    private var sessionId = ""
    private val fudaoEnvironment = DataSourceInjector.getInstance().getKodein().c(EnvironmentToken(), null)
    /**
     * HFS phone device types get the Hfs dialog style, and every other device type gets the Fd
     * style.
     */
    private val classDialogHelper: IClassroomDialogHelper by lazy {
        if (fudaoEnvironment.deviceType == DeviceType.ANDROID_HFS_PHONE || fudaoEnvironment.deviceType == DeviceType.ANDROID_HFS_P_PHONE) {
            HfsClassroomDialogHelper(this)
        } else {
            FdClassroomDialogHelper(this)
        }
    }
    /**
     * Looks up views, so it must first be touched after setContentView. It uses 0 as the start
     * time when roomInfo is null, and its trailing callback leaves the classroom.
     */
    private val alertHelper: AttendAlertHelper by lazy {
        val stateTv = findViewById<TextView>(com.quabetra.ViewIds.stateTv)
        val teacherTv = findViewById<TextView>(com.quabetra.ViewIds.teacherTv)
        val studentTv = findViewById<TextView>(com.quabetra.ViewIds.studentTv)
        val startTimeTv = findViewById<TextView>(com.quabetra.ViewIds.startTimeTv)
        AttendAlertHelper(this, stateTv, teacherTv, studentTv, startTimeTv, roomInfo?.startTime
                ?: 0,
                classSession.roomInfo.lessonId,
                courseExtensionInfo) {
            leaveFudao()
        }
    }

    private val gifHelper: AttendGifHelper by lazy {
        // Receives the peer uid and the local uid so that showGif can place each gif by its
        // sender's uid.
        AttendGifHelper(this, classSession.roomInfo.peerUid, classSession.roomInfo.uid)
    }

    private val networkReceiver = NetworkChangeReceiver()
    private val attendVideoHelper: AttendVideoHelper by lazy {
        // The first callback shows the video tip only the first time it fires. The second resets
        // the video button to its "开启视频", unselected state.
        AttendVideoHelper(this, {
            if (!videoTipShownOnce) {
                videoTipShownOnce = true
                findViewById<ImageView>(com.quabetra.ViewIds.videoTipIv).visibility = View.VISIBLE
                videoTipVisible = true
            }
        }, {
            findViewById<TextView>(com.quabetra.ViewIds.videoTv).run {
                text = "开启视频"
                isSelected = false
            }
        })
    }
    /**
     * Holds the uids that onVideoToggled reported as enabled. onSyncChanged forwards camera
     * changes only for uids in this list.
     */
    private val onlineUids = ArrayList<Int>()
    @SuppressLint("HandlerLeak")
    private val hideHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null || msg.what != hideBottomWhat) return
            if (findViewById<LinearLayout>(com.quabetra.ViewIds.bottomLy).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(com.quabetra.ViewIds.bottomLy).visibility = View.INVISIBLE
                findViewById<ImageView>(com.quabetra.ViewIds.videoTipIv).visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Shown while the whiteboard history is being restored. The cancel button leaves the activity,
     * while the OK button calls classSession.leave() and keeps the screen open.
     */
    private val loadingDialog by lazy {
        dialog {
            setDialogTitle("提示")
            setContent("正在恢复本节课画板历史内容，请等待...")
            setCancelButton("退出旁听", true) {
                leaveFudao()
            }
            setOkButton("无需恢复", true) {
                classSession.leave()
            }
            // Progress events come from onUserCountChanged through ActionBus. The subscription is
            // tied to this activity's lifecycle.
            ActionBus.observe(SyncProgressEvent::class.java)
                .a(io.reactivex.h.b.a_2.a())
                .b {
                    // For example, progress 3 of total 12 gives 3f / 12 * 100 = 25, so the text
                    // ends with "(25%)".
                    setContent("正在恢复本节课画板的历史内容，请等待...(${(it.progress.toFloat() / it.total * 100).roundToInt()}%)")
                }.bindLifecycle(this@FudaoAttendActivity)
            // Not cancelable, so only the two buttons or a session callback close it.
            setCancelable(false)
        }
    }

    lateinit var classSession: ClassSession

    private val classSessionListener = object : ClassSession.Listener {
        // Accepts only urls made of "type:" followed by exactly one digit. For example, "type:7"
        // matches but "type:10" does not. group(0) passes the whole match, such as "type:7", to
        // showGif rather than only the digit.
        private val gifTypePattern = Pattern.compile("^type:([1-9]|0)\$")
        override fun onRemoteStreamAdded(gifInfo: GifInfo) {
            b.a.a_2.d("onReceiveGif url == ${gifInfo.url}, text == ${gifInfo.text}")
            val matcher = gifTypePattern.matcher(gifInfo.url)
            if (matcher.find()) {
                gifHelper.showGif(gifInfo.senderUid, matcher.group(0))
            } else {
                // Any url that does not match this pattern produces the version toast instead of a
                // gif.
                toast("当前版本太低，无法显示表情")
            }
        }

        override fun onBroadcasterJoined(state: ClassSession.BroadcasterJoinState) {
            alertHelper.onBroadcasterJoined(state)
            Log.i("AttendVideoHelper", "onBroadcasterJoined")
        }

        override fun onSyncChanged(z: Boolean, i: Int) {
            Log.i("AttendVideoHelper", "onOtherEnableCamera enable == $z,uid == $i")
            // Camera changes for uids not in onlineUids are ignored.
            if (onlineUids.contains(i)) {
                attendVideoHelper.onCameraEnableChanged(i, z)
            }
        }

        override fun onRemoteStreamRemoved(question: ClassQuestion) {

        }

        override fun onClassEnd() {


        }

        override fun onRecoverableError(error: ClassRoomError) {

            // Routes each recoverable error. RTM_CONNECTION_ERROR gets only a toast. The join,
            // member and audio errors, a ban and a kickout each open a dialog whose OK leaves.
            // RTC_TOKEN_EXPIRED offers a token refresh, and all other codes are ignored.
            when (error.classRoomErrorCode) {
                ClassRoomErrorCode.RTM_CONNECTION_ERROR -> toast("旁听异常(${error.classRoomErrorCode.code}${error.reason})，请退出重进")

                ClassRoomErrorCode.JOIN_RTM_CHANNEL_ERROR,
                ClassRoomErrorCode.GET_RTM_MEMBER_ERROR,
                ClassRoomErrorCode.RTC_AUDIO_ERROR -> {
                    showClassErrorDialog(error)
                }
                ClassRoomErrorCode.RTM_BANNED -> {
                    showBannedDialog(error)
                }
                ClassRoomErrorCode.RTM_KICKOUT -> {
                    showKickoutDialog()
                }
                ClassRoomErrorCode.RTC_TOKEN_EXPIRED -> {
                    //token 在有效期内是否快要过期。
                    classDialogHelper.showTokenWillExpiredDialog(content = "您保持在课堂时间很久了，注意保护眼睛哦！") {
                        // The outcome of the refresh is handled by updateTokenCallback.
                        classSession.updateToken(updateTokenCallback)
                    }
                }
                else -> {
                }
            }
        }

        override fun onWhiteboardReady() {
            b.a.a_2.d("onClassFinished()")
            alertHelper.onClassFinished()
        }

        override fun onFatalError(error: ClassRoomError) {
            b.a.a_2.d("onDisconnected()")
            alertHelper.onDisconnected(error)
        }

        override fun onConnected() {

            b.a.a_2.d("onConnected()")
            alertHelper.onConnected()
        }

        override fun onBroadcasterLeft(state: ClassSession.BroadcasterLeftState) {
            alertHelper.onBroadcasterLeft(state)
            Log.i("AttendVideoHelper", "onBroadcasterLeft")
            attendVideoHelper.closeVideo()
            attendVideoHelper.reset()
        }

        override fun onUserCountChanged(i: Int, i1: Int) {
            // Turns the two counts into a SyncProgressEvent, which loadingDialog's subscription
            // renders as a percentage.
            ActionBus.post(SyncProgressEvent(i, i1))
        }

        override fun onCoursewareChanged() {
            // Paired with onRecordingStarted and onSyncFailed, and each of those dismisses this
            // dialog again.
            loadingDialog.showDialog()
        }

        override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
            alertHelper.onHeartBeat()
            // The duration is divided by 60 and rounded. For example, 150 gives 2.5, and
            // roundToInt rounds that to 3.
            val totalTime = (heartBeat.duration / 60f).roundToInt()
            // Uses a safe call, so a layout without totalTimeTv simply skips the update.
            findViewById<TextView>(com.quabetra.ViewIds.totalTimeTv)?.text = "持续时长: ${totalTime}分钟"
        }

        override fun onMessage(reason: String) {

        }

        override fun onRecordingStarted() {
            loadingDialog.dismissDialog()
            toast("同步完成")
            // After the sync toast, a tip is shown if neither a wired nor a Bluetooth A2DP headset
            // is detected.
            remindHeadset()
        }


        override fun onMuteChanged(z: Boolean) {
        }

        override fun onReconnected() {
            b.a.a_2.d("onTokenWillExpire()")
            // Uses the helper's default content, and confirming requests a token refresh through
            // updateTokenCallback.
            classDialogHelper.showTokenWillExpiredDialog {
                classSession.updateToken(updateTokenCallback)
            }
        }

        override fun onClientStateChanged(state: ClientState) {
        }

        override fun onVideoToggled(z: Boolean, i: Int) {
            Log.i("AttendVideoHelper", "onOtherEnableVideo enable == $z,uid == $i")
            // Adds a uid only when it is enabled and not yet listed, and removes it only when it
            // is disabled and listed, so the list never holds duplicates.
            if (!onlineUids.contains(i)) {
                if (z) {
                    onlineUids.add(i)
                }
            } else {
                if (!z) {
                    onlineUids.remove(i)
                }
            }
        }

        override fun onClassBegin() {

        }

        override fun onWarning(warning: ClassroomWarning) {
        }

        override fun onAudioQualityUpdated(quality: ClassSession.AudioQuality) {
        }

        override fun onSyncFailed() {
            toast("画板历史内容恢复失败，不影响您旁听")
            loadingDialog.dismissDialog()
        }

        override fun onAudioQuality(quality: ClassSession.AudioQuality) {
        }

        override fun onError(error: ClassRoomError) {
        }

        override fun onRecordingStopped() {

        }
    }

    private fun showBannedDialog(error: ClassRoomError) {
        classDialogHelper.showLeaveDialog(content = "您的账户被禁用，不能继续上课，请及时退出课堂", onOk = {
            leaveFudao()
        })
    }

    private fun showClassErrorDialog(error: ClassRoomError) {
        classDialogHelper.showLeaveDialog(content = "旁听异常(${error.classRoomErrorCode.code}${error.reason})，请退出重进", onOk = {
            leaveFudao()
        })
    }

    /**
     * Sets up the close button of the info panel and requests the course extension info for the
     * current lesson. It also shows the session id in full-width parentheses. It reads
     * classSession, so it must run after onCreate assigns it.
     */
    private fun initInfoView() {
        findViewById<ImageView>(com.quabetra.ViewIds.closeIv).onClick {
            findViewById<View>(com.quabetra.ViewIds.infoView).visibility = View.GONE
            findViewById<TextView>(com.quabetra.ViewIds.detailTv).isSelected = false
        }
        DataSourceInjector.getInstance().getKodein().c(DataSourceToken(), null)
            .run {
                // Only stores the result. Views are not refreshed from this callback.
                this.getCourseExtensionInfo(classSession.roomInfo.lessonId).subscribeResult(onNext = {
                    Log.i("ClassInfo", "get extendInfo set teacher and student")
                    courseExtensionInfo = it
                })
            }
        findViewById<TextView>(com.quabetra.ViewIds.classIdTv).text = "（${classSession.roomInfo.sessionId}）"
    }

    /**
     * Wires the back, video, tip, detail and mask views, then loads the info panel. It must run
     * after setContentView and after classSession is set.
     */
    private fun initView() {
        findViewById<ImageView>(com.quabetra.ViewIds.backIv).onClick { showLeaveDialog() }
        findViewById<TextView>(com.quabetra.ViewIds.videoTv).onClick {
            // A press closes the video if it is showing. Otherwise it tries to open it, marking
            // the button selected and hiding the tip on success, or showing a toast when openVideo
            // returns false.
            if (attendVideoHelper.isVideoShowing()) {
                attendVideoHelper.closeVideo()
            } else if (attendVideoHelper.openVideo()) {
                findViewById<TextView>(com.quabetra.ViewIds.videoTv).text = "关闭视频"
                findViewById<TextView>(com.quabetra.ViewIds.videoTv).isSelected = true
                findViewById<ImageView>(com.quabetra.ViewIds.videoTipIv).visibility = View.GONE
            } else {
                toast("师生未开启摄像头")
            }
        }
        findViewById<ImageView>(com.quabetra.ViewIds.videoTipIv).onClick {
            findViewById<ImageView>(com.quabetra.ViewIds.videoTipIv).visibility = View.GONE
            videoTipVisible = false
        }
        // Toggles the info panel and keeps the detail button's selected state in step with it.
        findViewById<TextView>(com.quabetra.ViewIds.detailTv).onClick {
            EventCollector.track("fd_ptkt_Ktxq")
            if (findViewById<View>(com.quabetra.ViewIds.infoView).visibility != View.VISIBLE) {
                findViewById<View>(com.quabetra.ViewIds.infoView).visibility = View.VISIBLE
                findViewById<TextView>(com.quabetra.ViewIds.detailTv).isSelected = true
            } else {
                findViewById<View>(com.quabetra.ViewIds.infoView).visibility = View.GONE
                findViewById<TextView>(com.quabetra.ViewIds.detailTv).isSelected = false
            }
        }
        // A tap on the mask brings back the bottom bar, and the tip too if it is still pending.
        // Removing earlier hide messages first makes the new 5-second window start from this tap.
        findViewById<View>(com.quabetra.ViewIds.maskView).onClick {
            findViewById<LinearLayout>(com.quabetra.ViewIds.bottomLy).visibility = View.VISIBLE
            if (videoTipVisible) {
                findViewById<ImageView>(com.quabetra.ViewIds.videoTipIv).visibility = View.VISIBLE
            }
            hideHandler.removeMessages(hideBottomWhat)
            hideHandler.sendEmptyMessageDelayed(hideBottomWhat, 5 * 1000)
        }

        //获取房间、课程信息
        initInfoView()
        // Hides the bottom bar 5000 ms after the screen opens unless a mask tap restarts the
        // timer.
        hideHandler.sendEmptyMessageDelayed(hideBottomWhat, 5 * 1000)
    }

    /**
     * -1 acts as the "no type" marker. The safe casts leave roomInfo or classBasicInfo null when
     * an extra is missing or has another type.
     */
    private fun readIntentExtras() {
        intent.getIntExtra("type", -1)
            .takeIf { it != -1 }
            ?.let { type = LessonType.fromInt(it) }

        roomInfo = intent.getSerializableExtra("roomInfo") as? JoinRoomResp
        classBasicInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
    }

    private fun isHeadsetConnected(): Boolean {
        // Counts either a wired headset or Bluetooth A2DP output as a connected headset.
        return (getSystemService(Context.AUDIO_SERVICE) as AudioManager).let { audioManager ->
            audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn
        }
    }

    private fun showKickoutDialog() {
        classDialogHelper.showKickedOutDialog(
                onOk = {
                    leaveFudao()
                }
        )
    }

    private fun showLeaveDialog() {
        dialog {
            setDialogTitle("提示")
            setContent("确定退出旁听？")
            setOkButton("确定", true) {
                leaveFudao()
            }
            setCancelButton("取消") {}
        }.showDialog()
    }

    private val hideBottomWhat = 1
    private fun remindHeadset() {
        if (!isHeadsetConnected()) {
            TipUtils.showTip(this,
                    DrawableIds.headset_48,
                    "戴上耳机，可以更清晰的听到对方的声音！",
                    1
            )
        }
    }

    /**
     * In debug mode it finishes without any check. Otherwise a call made while the activity is
     * already finishing returns early, so repeated dialog callbacks call finish only once.
     */
    fun leaveFudao() {
        if (debugMode) {

            finish()
            return

        }
        if (isFinishing) return

        finish()
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the other extras so that leaveFudao already knows the mode if a later
        // callback fires.
        debugMode = intent.getBooleanExtra(IS_DEBUG_MODE, false)
        readIntentExtras()
        // The layout is set before the roomInfo check. The lazy helpers and initView depend on
        // these views existing.
        setContentView(com.quabetra.LayoutIds.activity_fudao_agora_attend)
        // Without roomInfo, onCreate stops here. classSession then stays unassigned and the
        // receiver is never registered, which the isInitialized checks in onDestroy, onPause and
        // onSaveInstanceState allow for.
        val room = roomInfo ?: return
        YxFudao.createClassSession(findViewById(com.quabetra.ViewIds.drawPlate),
                room, ClientRole.AUDIENCE, false, classSessionListener).also {
            classSession = it
            // A front cover is set only when classBasicInfo is present. The cover receives the
            // subject mapped by toSubject, the lesson name and a label built from the teacher's
            // family name.
            classBasicInfo?.let { info ->
                it.whiteboard.setFrontCoverProvider(
                        FrontCoverProviderImpl(this, it, toSubject(info.subject), info.lessonName, "乐学堂${info.teacherFamilyName}老师")
                )
            }
            // The session is opened only after the listener and the front cover are in place.
            it.open()
        }
        initView()
        AgoraRuntime.init()

        // The session id is handed to RtLogger here and cleared again in onDestroy.
        sessionId = classSession.roomInfo.sessionId.toString()
        RtLogger.setSessionId(sessionId)
        AgoraRuntime.setUid(classSession.roomInfo.uid)
        applyNotchPadding()
        //检测网络变化
        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION).also {
            // Registered only after classSession is assigned. onDestroy unregisters it under the
            // same isInitialized condition, so the two calls stay paired.
            registerReceiver(networkReceiver, it)
        }
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        // Closes the session only if onCreate got far enough to create it.
        if (::classSession.isInitialized) classSession.close()
        RtLogger.setSessionId("")
        if (::classSession.isInitialized) unregisterReceiver(networkReceiver)
        FudaoReporter.report(900003)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key asks for confirmation instead of finishing right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Override
    override fun onPause() {
        super.onPause()
        if (!::classSession.isInitialized) return
        // Saves the whiteboard on a background thread when the activity pauses.
        // onSaveInstanceState saves it on the calling thread instead.
        doAsync {
            classSession.whiteboard.save()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!::classSession.isInitialized) return
        classSession.whiteboard.save()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        classSession.enterRoom(level)
    }

    /**
     * Shows the badNetworkView banner with a disconnect message while there is no network. When
     * connectivity returns, it changes the text and hides the banner. Intents with another action
     * are ignored.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                if (!NetworkUtils.isNetworkConnected(context)) {
                    //不可用的时候显示
                    if (findViewById<TextView>(com.quabetra.ViewIds.badNetworkView).visibility != View.VISIBLE) {
                        findViewById<TextView>(com.quabetra.ViewIds.badNetworkView).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(com.quabetra.ViewIds.badNetworkView).text = "当前网络已断开，请检查网络!"
                } else {
                    findViewById<TextView>(com.quabetra.ViewIds.badNetworkView).text = "当前网络已连接!"
                    if (findViewById<TextView>(com.quabetra.ViewIds.badNetworkView).visibility == View.VISIBLE) {
                        findViewById<TextView>(com.quabetra.ViewIds.badNetworkView).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * A successful refresh needs no action. Each listed failure code opens a leave dialog whose OK
     * exits the classroom, and unlisted codes are ignored. The timetable-missing and HTTP cases
     * include the error code and reason in the text.
     */
    private val updateTokenCallback = object : ClassSession.UpdateTokenCallback {
        override fun onSuccess() {
        }

        override fun onTokenError(error: ClassRoomError) {
            when (error.classRoomErrorCode) {
                ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED
                -> {
                    classDialogHelper.showLeaveDialog(content = "该课已下课，请及时退出课堂", onOk = {
                        leaveFudao()
                    })
                }

                ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE
                -> {
                    classDialogHelper.showLeaveDialog(content = "您的账户被禁用，不能继续上课，请及时退出课堂", onOk = {
                        leaveFudao()
                    })
                }

                ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE -> {
                    classDialogHelper.showLeaveDialog(content = "老师账户被禁用，不能继续上课，请及时退出课堂", onOk = {
                        leaveFudao()
                    })
                }

                ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND -> {
                    classDialogHelper.showLeaveDialog(content = "您还未和对方绑定上课关系，请及时退出课堂", onOk = {
                        leaveFudao()
                    })
                }

                ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE -> {
                    classDialogHelper.showLeaveDialog(content = "不在上课时间内，请及时退出课堂", onOk = {
                        leaveFudao()
                    })
                }

                ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST -> {
                    classDialogHelper.showLeaveDialog(content = "课堂异常(${error.classRoomErrorCode.code}${error.reason})，无法继续上课，请退出课堂", onOk = {
                        leaveFudao()
                    })
                }

                ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR -> {
                    classDialogHelper.showLeaveDialog(content = "课堂异常(${error.classRoomErrorCode.code}${error.reason})，请退出重进课堂", onOk = {
                        leaveFudao()
                    })
                }

                else -> {
                }
            }
        }
    }

    private fun applyNotchPadding() {
        if (NotchSupport.hasNotch(this)) {
            // Uses element 1 of the notch size array as a left margin in pixels. The root's layout
            // params are cast to FrameLayout.LayoutParams, so the root view must sit directly
            // inside a FrameLayout.
            NotchSupport.getNotchSize(this).let {
                val notchValue = it[1]
                //获取校准刘海的控件
                val bottomView = findViewById<RelativeLayout>(com.quabetra.ViewIds.rootView)
                val lp = bottomView.layoutParams as FrameLayout.LayoutParams
                //设置手机顶部栏距离左边的长度px值
                lp.setMargins(notchValue, 0, 0, 0)
                bottomView.layoutParams = lp
                // The content background is set to black, which fills the strip uncovered by the
                // margin.
                findViewById<View>(android.R.id.content).setBackgroundResource(ColorIds.black)
            }
        }
    }

    private class EnvironmentToken : o<AppInfo>()

    private class DataSourceToken : o<AfdDataSource>()

    /**
     * Used as an expression without an else branch, so adding a SubjectEnum value stops this from
     * compiling until a case is added. MATHEMATICAL_OLYMPIAD shares MATHEMATICS' subject, and NONE
     * shares CHINESE's.
     */
    private fun toSubject(se: SubjectEnum) = when (se) {
        SubjectEnum.CHINESE -> Subject.YW
        SubjectEnum.MATHEMATICS -> Subject.SX
        SubjectEnum.ENGLISH -> Subject.YY
        SubjectEnum.PHYSICS -> Subject.WL
        SubjectEnum.CHEMISTRY -> Subject.HX
        SubjectEnum.BIOLOGY -> Subject.SW
        SubjectEnum.POLITICS -> Subject.ZZ
        SubjectEnum.HISTORY -> Subject.LS
        SubjectEnum.GEOGRAPHY -> Subject.DL
        SubjectEnum.MATHEMATICAL_OLYMPIAD -> Subject.SX
        SubjectEnum.NONE -> Subject.YW
    }
}
