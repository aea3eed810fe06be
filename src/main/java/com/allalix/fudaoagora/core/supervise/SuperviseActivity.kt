/*
 * Runs a classroom screen joined in the audience role. onCreate reads the room and class extras,
 * builds a ClassSession with the listener below, sets the whiteboard cover, opens the session and
 * wires the views. Session callbacks drive dialogs and hints. Board-restore progress goes from
 * onSyncBoardProgress through RxBus to ProgressConsumer, which updates the loading dialog. Token
 * expiry leads to updateToken, and its failures end in leave dialogs. The top and bottom bars hide
 * themselves five seconds after a Handler message is posted, and the right panel switches between
 * a member list and a remark editor backed by SuperviseClassroomDataSource.
 */
package com.allalix.fudaoagora.core.supervise

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import app.log.AppLogger
import com.app.R
import com.github.salomonbrys.kodein.instance
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.ClassRoomErrorCode.*
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.classroom.ClassQuestion
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.util.TipUtils
import com.allalix.fudaoagora.core.fudao.FrontCoverProviderImpl
import com.allalix.fudaoagora.core.fudao.Subject
import com.allalix.fudaoagora.core.fudao.SyncProgressEvent
import com.allalix.fudaoagora.core.supervise.view.RemarkInputView
import com.allalix.hfs.fudao.RxBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.PostRemarkReq
import com.allalix.hfs.fudao.datasource.repositories.toolre.SuperviseClassroomDataSource
import com.allalix.hfs.fudao.datasource.subscribeWithCallbacks
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.tools.bindLifecycle
import com.allalix.hfs.fudao.tools.notchsupport.NotchTools
import com.allalix.ui2.NewDialog
import com.allalix.ui2.dialogA01
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_fudao_supervise.*
import org.jetbrains.anko.doAsync
import java.util.regex.Pattern

class SuperviseActivity : BaseActivity(), KeyboardWatcher.OnKeyboardToggleListener {
    // 屏幕上下区域显示/隐藏动画的Helper
    private var animatorHelper: SuperviseAnimatorHelper? = null
    // 键盘的显示/隐藏监听器
    private var keyboardWatcher: KeyboardWatcher? = null

    private val classDialogHelper by lazy {
        SuperviseClassroomDialogHelper(this)
    }

    /**
     * Lazy, so the helper is built on first use, after setContentView has made roleStateView
     * available; the same holds for stateTv in alertHelper.
     */
    private val roleStateHelper by lazy {
        SuperviseRoleStateHelper(this, roleStateView)
    }

    private val alertHelper by lazy {
        SuperviseAlertHelper(this, stateTv) { leaveFudao() }
    }

    /**
     * Reads classSession.roomInfo, so it must not be touched before onCreate assigns classSession.
     */
    private val gifHelper by lazy {
        SuperviseGifHelper(this, classSession.roomInfo.localUserId, classSession.roomInfo.remoteUserId)
    }

    // 网络监听器
    private val networkReceiver = NetworkChangeReceiver()

    /**
     * Assigned in onCreate only after roomInfo is found; the listener callbacks, onPause,
     * onSaveInstanceState, onTrimMemory and onDestroy all read it, and Kotlin throws
     * UninitializedPropertyAccessException on any read before that assignment.
     */
    lateinit var classSession: ClassSession

    /**
     * Filled from classSession.roomInfo.sessionId in onCreate; it keys the per-session "video tip
     * closed" flag in userInfoCache.
     */
    private var sessionId: String = ""

    private var lessonType: LessonType = LessonType.FORMAL

    private var teacherFamilyName = ""

    /**
     * 视频通话的辅助类
     */
    private val attendVideoHelper by lazy {
        // The first callback does nothing; the second puts videoTv back into its off state,
        // undoing what the open branch in initView sets.
        SuperviseVideoHelper(this, {}, {
            videoTv.text = "开启视频"
            videoTv.isSelected = false
        })
    }

    /**
     * Message code used by both the initial delayed post in initView and the maskView tap;
     * removeMessages(1) there relies on this value being 1.
     */
    private val hideMessageWhat = 1

    @SuppressLint("HandlerLeak")
    private val hideHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == hideMessageWhat) {
                // 隐藏topRl 和 bottomLl
                if (bottomLl.visibility == View.VISIBLE || topRl.visibility == View.VISIBLE) {
                    animatorHelper?.hideTopAndBottom()
                }
            }
        }
    }

    // 课程id
    private var timetableId = ""

    private var userInfoCache: UserInfoCache = DataSourceInjector.kodein().instance()

    companion object {

        /**
         * 1. 参数名 roomInfo
         * 2. 参数类型 JoinRoomResp
         * 3. 参数名 classInfo
         * 4. 参数类型 ClassBasicInfo
         */
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo) {
            // readIntentExtras reads these two keys back with getSerializableExtra, so the key
            // strings must match on both sides.
            val intent = Intent(context, SuperviseActivity::class.java)
            intent.putExtra("roomInfo", roomInfo)
            intent.putExtra("classInfo", classInfo)
            context.startActivity(intent)
        }
    }

    // 房间信息
    private var roomInfo: JoinRoomResp? = null

    // 班级信息
    private var classInfo: ClassBasicInfo? = null

    /**
     * Built on the first onCoursewareChanged; the RxBus subscription is made once at that moment
     * and bound to the activity lifecycle, so every later progress event updates this one dialog.
     * setCancelable(false) means the back key cannot dismiss it, leaving the two buttons or
     * onRecordingStarted/onDisconnected2 to close it.
     */
    private val loadingDialog: NewDialog by lazy {
        dialogA01 {
            setDialogTitle("提示")
            setContent("正在恢复本节课画板历史内容，请等待...")
            setCancelButton("退出监课", true) {
                leaveFudao()
            }
            setOkButton("无需恢复", true) {
                classSession.leave()
            }
            // observeOn the main thread so ProgressConsumer changes dialog text on the UI thread,
            // whatever thread posted the event.
            RxBus.add(SyncProgressEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProgressConsumer(this)).bindLifecycle(this@SuperviseActivity)
            setCancelable(false)
        }
    }

    private val classSessionListener = object : ClassSession.Listener {

        override fun onClassFinished() {
            AppLogger.d("onClassFinished()")
            alertHelper.showClassEndedHint()
        }

        override fun onClassBegin() {}

        // Matches only a whole string of "type:" plus one digit 0 to 9; "type:3" matches and
        // group(0) passes on the full "type:3", while "type:12" or a normal URL fails.
        private val typePattern = Pattern.compile("^type:([1-9]|0)$")

        override fun onSyncChanged(isRecording: Boolean, syncProgress: Int) {
            attendVideoHelper.updateVideoState(syncProgress, isRecording)
        }

        override fun onAudioQuality(audioQuality: ClassSession.AudioQuality) {
        }

        override fun onVideoToggled(isBroadcaster: Boolean, videoState: Int) {
        }

        override fun onClientStateChanged(clientState: ClientState) {
        }

        override fun onDisconnected(exception: ClassRoomError) {
            AppLogger.d("onDisconnected()")
            alertHelper.showSuperviseError(exception)
        }

        override fun onClassError(exception: ClassRoomError) {
            // Codes not listed here are ignored. RTM_CONNECTION_ERROR only shows a toast and stays
            // in the room, while RTC_TOKEN_EXPIRED renews the token once the user confirms.
            when (exception.classRoomErrorCode) {
                ClassRoomErrorCode.RTM_KICKOUT -> onKickout()
                ClassRoomErrorCode.RTM_BANNED -> onRtmBanned(exception)
                ClassRoomErrorCode.JOIN_RTM_CHANNEL_ERROR,
                ClassRoomErrorCode.RTC_AUDIO_ERROR,
                ClassRoomErrorCode.GET_RTM_MEMBER_ERROR -> showClassErrorDialog(exception)
                RTM_CONNECTION_ERROR -> toast("监课异常(${exception.classRoomErrorCode.code}${exception.reason})，请退出重进")
                RTC_TOKEN_EXPIRED -> classDialogHelper.showTokenWillExpiredDialog(msg = "您保持在课堂时间很久了，注意保护眼睛哦！", confirmFunc = {
                    classSession.updateToken(updateTokenCallback)
                })
            }
        }

        override fun onHeartBeat(roomHeartBeat: RoomHeartBeatResp) {
            // A null or empty list of other clients returns early, so the member view and the role
            // state keep their previous values.
            val roomMembers = roomHeartBeat.othersClientInfo?.toList()
            if (roomMembers.isNullOrEmpty()) return
            onlineMemberView.updateMembers(roomMembers, roomHeartBeat.duration)
            roleStateHelper.updateRoleState(roomHeartBeat)
        }

        override fun onWarning(warning: ClassroomWarning) {
        }

        override fun onReceiveGif(gifInfo: GifInfo) {
            AppLogger.d("onReceiveGif url == ${gifInfo.url}, text == ${gifInfo.text}")
            val matcher = typePattern.matcher(gifInfo.url)
            // A URL that does not match the type pattern shows the "version too low" toast instead
            // of a GIF.
            if (matcher.find()) {
                gifHelper.showGif(gifInfo.senderId, matcher.group(0))
            } else {
                toast("当前版本太低，无法显示表情")
            }
        }

        override fun onTokenWillExpire() {
            AppLogger.d("onTokenWillExpire()")
            // Uses the same renewal path and updateTokenCallback as RTC_TOKEN_EXPIRED in
            // onClassError, but with the helper's default message.
            classDialogHelper.showTokenWillExpiredDialog(confirmFunc = {
                classSession.updateToken(updateTokenCallback)
            })
        }

        override fun onConnected() {
            AppLogger.d("onConnected()")
            alertHelper.showResumeHint()
        }

        override fun onFatalError(exception: ClassRoomError) {
        }

        override fun onCoursewareChanged() {
            // The first call here also creates loadingDialog and its progress subscription.
            loadingDialog.showDialog()
        }

        override fun onSyncBoardProgress(current: Int, total: Int) {
            // Forwards raw counts; the percentage is worked out in ProgressConsumer.
            RxBus.post(SyncProgressEvent(current, total))
        }

        override fun onAudioQualityUpdated(audioQuality: ClassSession.AudioQuality) {}

        override fun onReceiveQuestion(question: ClassQuestion) {}

        override fun onBroadcasterJoined(joinState: ClassSession.BroadcasterJoinState) {
            alertHelper.updateForJoinState(joinState)
        }

        override fun onWhiteboardReady() {}

        override fun onRecordingStopped() {}

        override fun onMessage(reason: String) {

        }

        override fun onRecordingStarted() {
            // The start of recording is taken as the end of the board restore: the loading dialog
            // closes, a "sync done" toast appears and the headset hint may show.
            loadingDialog.dismissDialog()
            toast("同步完成")
            showHeadsetTip()
        }

        override fun onMuteChanged(state: Boolean) {
        }

        override fun onDisconnected2() {
            // A failed restore only closes the loading dialog; the user stays in the room.
            toast("画板历史内容恢复失败，不影响您监课")
            loadingDialog.dismissDialog()
        }

        override fun onBroadcasterLeft(leftState: ClassSession.BroadcasterLeftState) {
            alertHelper.updateForLeftState(leftState)
        }

    }

    /**
     * onSuccess needs no UI. onFailure turns each listed retoken error into a leave dialog whose
     * confirm button exits, and any other code shows nothing.
     */
    private val updateTokenCallback = object : ClassSession.UpdateTokenCallback {
        override fun onSuccess() {}

        override fun onFailure(exception: ClassRoomError) {
            when (exception.classRoomErrorCode) {
                RETOKEN_ERROR_TIMETABLE_NOT_EXIST -> classDialogHelper.showLeaveDialog(msg = "课堂异常(${exception.classRoomErrorCode.code}${exception.reason})，无法继续上课，请退出课堂", confirmFunc =  { leaveFudao() })
                RETOKEN_ERROR_CLASSROOM_CLOSED -> classDialogHelper.showLeaveDialog(msg = "该课已下课，请及时退出课堂", confirmFunc =  { leaveFudao() })
                RETOKEN_ERROR_OUT_ENTRANCE_RANGE -> classDialogHelper.showLeaveDialog(msg = "不在上课时间内，请及时退出课堂", confirmFunc =  { leaveFudao() })
                RETOKEN_ERROR_STUDENT_DISABLE -> classDialogHelper.showLeaveDialog(msg = "您的账户被禁用，不能继续上课，请及时退出课堂", confirmFunc =  { leaveFudao() })
                RETOKEN_ERROR_TEACHER_DISABLE -> classDialogHelper.showLeaveDialog(msg = "老师账户被禁用，不能继续上课，请及时退出课堂", confirmFunc =  { leaveFudao() })
                RETOKEN_ERROR_NO_BIND -> classDialogHelper.showLeaveDialog(msg = "您还未和对方绑定上课关系，请及时退出课堂", confirmFunc =  { leaveFudao() })
                RETOKEN_ERROR_HTTP_ERROR -> classDialogHelper.showLeaveDialog(msg = "课堂异常(${exception.classRoomErrorCode.code}${exception.reason})，请退出重进课堂", confirmFunc =  { leaveFudao() })
            }
        }
    }

    private fun onRtmBanned(error: ClassRoomError) {
        classDialogHelper.showLeaveDialog(msg = "您的账户被禁用，不能继续上课，请及时退出课堂", confirmFunc =  { leaveFudao() })
    }

    private fun showClassErrorDialog(error: ClassRoomError) {
        classDialogHelper.showLeaveDialog(msg = "监课异常(${error.classRoomErrorCode.code}${error.reason})，请退出重进", confirmFunc =  { leaveFudao() })
    }

    private fun onKickout() {
        classDialogHelper.showKickedOutDialog(confirmFunc = { leaveFudao() })
    }

    /**
     * 配置点击事件
     */
    private fun initView() {
        // animatorHelper stays null until this line runs, which is why every use goes through ?.
        animatorHelper = SuperviseAnimatorHelper(topRl, bottomLl, rightView)

        // initView is only reached after onCreate has checked that roomInfo is not null, so the !!
        // holds there.
        backTv.text = "课程号${roomInfo!!.sessionId}"
        backTv.onClick {
            showLeaveDialog()
        }

        videoTv.onClick {
            // openVideo returns false when it cannot start, and then only a toast appears and the
            // button keeps its off state.
            if (attendVideoHelper.isVideoOn()) {
                attendVideoHelper.closeVideo()
            } else {
                // 打开视频
                // 如果打开失败，需要显示Toast提示
                if (attendVideoHelper.openVideo()) {
                    videoTv.text = "关闭视频"
                    videoTv.isSelected = true
                    // 隐藏videoTipIv
                    videoTipIv.visibility = View.GONE
                } else {
                    toast("师生未开启摄像头")
                }
            }
        }

        /**
         * 关闭视频通话的提示
         */
        videoTipIv.onClick {
            // The flag is stored per sessionId, so onCreate keeps the tip hidden the next time
            // this session is opened.
            videoTipIv.visibility = View.GONE
            userInfoCache.setVideoTipClosed(sessionId)
        }

        backUpView.setOnCloseAction {
            animatorHelper?.hideRightView()
        }

        backUpView.setOnEditAction {
            // Receives the current remark text; the cursor is put after its last character, so
            // "abc" gets selection 3.
            animatorHelper?.hideRightView()

            remarkInputView.show()
            remarkInputView.editView.setText(it)
            remarkInputView.editView.setSelection(it.length)
        }

        remarkInputView.setOnSendMessageListener(object : RemarkInputView.OnSendListener {
            override fun onSend(text: String) {
                editBackupRemark(text)
            }
        })

        backUpTv.onClick {
            // The remark panel and the member list share rightView; each button shows its own
            // panel and makes the other INVISIBLE. The remark is fetched again every time the
            // panel opens.
            onlineMemberView.visibility = View.INVISIBLE
            backUpView.visibility = View.VISIBLE
            animatorHelper?.showRightView()
            getBackupRemark()
        }

        onlineMemberView.setOnCloseAction {
            animatorHelper?.hideRightView()
        }
        memberListTv.onClick {
            onlineMemberView.visibility = View.VISIBLE
            backUpView.visibility = View.INVISIBLE
            animatorHelper?.showRightView()
        }

        // 设置点击Mask
        maskView.onClick {
            // A tap hides the bars when either is visible and shows them otherwise. Showing first
            // clears any pending hide message, so only one hide fires, 5000 ms after the latest
            // tap.
            if (topRl.visibility == View.VISIBLE || bottomLl.visibility == View.VISIBLE) {
                animatorHelper?.hideTopAndBottom()
            } else {
                animatorHelper?.showTopAndBottom()
                // 5秒之后，自动隐藏
                hideHandler.apply {
                    removeMessages(1)
                    sendEmptyMessageDelayed(hideMessageWhat, 5000)
                }
            }

            // 同时隐藏右边区域
            if (rightView.visibility == View.VISIBLE) {
                // The right panel closes on every mask tap, whichever way the bars went.
                animatorHelper?.hideRightView()
            }
        }

        hideHandler.apply {
            // First auto-hide, 5 seconds after the views are wired.
            sendEmptyMessageDelayed(hideMessageWhat, 5000)
        }
    }

    private fun getBackupRemark() {
        showProgress(msg = "正在获取备注...")
        // timetableId is still empty when no classInfo was passed. The disposable is added to
        // compositeDisposable() so the request is tied to that container.
        dataSource.getRemark(timetableId).subscribeWithCallbacks(
                onError = {
                    toast("获取备注失败")
                },
                onComplete = {
                    dismissProgress()
                },
                onFail = {
                    toast("获取备注失败 code == ${it.code}")
                },
                onSuccess = {
                    backUpView.setRemark(it.observerRemark)
                }).addTo(compositeDisposable())
    }

    private fun editBackupRemark(remark: String) {
        showProgress(msg = "正在修改备注")
        // Sends the edited text together with the same timetableId that getBackupRemark uses.
        dataSource.postRemark(PostRemarkReq(timetableId, remark)).subscribeWithCallbacks(
                onError = {
                    toast("修改备注失败")
                },
                onComplete = {
                    dismissProgress()
                },
                onFail = {
                    toast("修改备注失败 code == ${it.code}")
                },
                onSuccess = {
                    toast("修改备注成功")
                }
        ).addTo(compositeDisposable())
    }

    private fun readIntentExtras() {
        // as? gives null for a missing or wrongly typed extra; a null roomInfo makes onCreate stop
        // right after setContentView.
        roomInfo = intent.getSerializableExtra("roomInfo") as? JoinRoomResp
        classInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
    }

    /**
     * 网络监听器
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
        }

    }

    private var dataSource: SuperviseClassroomDataSource = DataSourceInjector.kodein().instance()

    private fun isHeadsetConnected(): Boolean {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A wired headset or a Bluetooth A2DP device both count as connected.
        return audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn
    }

    private fun showLeaveDialog() {
        dialogA01 {
            setDialogTitle("提示")
            setContent("确定退出监课？")
            setOkButton("确定", true) {
                leaveFudao()
            }
            setCancelButton("取消") {
            }
        }.showDialog()
    }

    private fun showHeadsetTip() {
        // The hint shows only when neither kind of headset is connected.
        if (!isHeadsetConnected()) {
            TipUtils.showTip(this,
                    R.drawable.headset_48,
                    "戴上耳机，可以更清晰的听到对方的声音！",
                    1)
        }
    }

    fun leaveFudao() {
        // Several dialogs can call this; the isFinishing guard stops finish() from running a
        // second time.
        if (isFinishing) return
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setContentView(R.layout.activity_fudao_supervise)

        // Returning here leaves classSession unassigned and the views unwired.
        if (roomInfo == null) return
        // 创建classSession
        val fudao = YxFudao.instance

        // 初始化classSession
        classSession = fudao.createClassSession(drawPlate, roomInfo!!, ClientRole.AUDIENCE,
                monitor = false, listener = classSessionListener)

        // Without classInfo, lessonType stays FORMAL, timetableId stays empty and the whiteboard
        // gets no cover provider.
        if (null != classInfo) {
            // 配置封面
            lessonType = LessonType.fromInt(roomInfo!!.lessonInfo.lessonType)
            timetableId = classInfo!!.timetableId
            teacherFamilyName = classInfo!!.teacherFamilyName
            classSession.whiteboard.setFrontCoverProvider(FrontCoverProviderImpl(this,
                    classSession,
                    classInfo!!.subject.toSubject(),
                    classInfo!!.lessonName,
                    "优课堂${teacherFamilyName}老师"))
        }

        // 上课
        classSession.open()
        initView()
        // Must be set before the isVideoTipClosed check below and before the tip's click handler
        // stores the flag.
        sessionId = classSession.roomInfo.sessionId.toString()

        adjustNotchPadding()

        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, intentFilter)

        // Reports keyboard changes for remarkInputView back to onKeyboardShown and
        // onKeyboardClosed.
        keyboardWatcher = KeyboardWatcher(this, remarkInputView, this)

        onlineMemberView.setLessonType(lessonType)

        if (userInfoCache.isVideoTipClosed(sessionId)) {
            videoTipIv.visibility = View.GONE
        } else {
            videoTipIv.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the session after super.onDestroy(), then drops the receiver and the keyboard
        // watcher.
        classSession.close()
        unregisterReceiver(networkReceiver)
        keyboardWatcher?.detach()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and shows the confirmation dialog instead of finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyboardShown(height: Int) {
        // 键盘弹出时保持全屏，但不隐藏导航栏
        if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onKeyboardClosed() {
        // Hides the input bar and brings back full immersive mode, navigation bar included.
        remarkInputView.hide()
        setImmersiveMode(this)
    }

    private fun setImmersiveMode(activity: Activity?) {
        if (null == activity || Build.VERSION.SDK_INT < 19) {
            return
        }
        val uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        activity.window.decorView.systemUiVisibility = uiFlag
    }


    override fun onPause() {
        super.onPause()
        // Runs on a background thread here, while onSaveInstanceState saves the snapshot on the
        // main thread.
        doAsync {
            classSession.whiteboard.saveSnapshot()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        classSession.whiteboard.saveSnapshot()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the trim level straight to classSession.enterRoom.
        classSession.enterRoom(level)
    }

    private fun adjustNotchPadding() {
        if (NotchTools.hasNotch(this)) {
            // Element 1 of the notch size is applied as the left margin of rootView.
            val realStatusHeight = NotchTools.getNotchSize(this)[1]
            val root = rootView
            (root.layoutParams as FrameLayout.LayoutParams).setMargins(realStatusHeight, 0, 0, 0)
            // Assigning layoutParams back makes the view lay itself out again with the new margin.
            root.layoutParams = root.layoutParams
            // The content area behind the margin is painted black.
            findViewById<View>(android.R.id.content).setBackgroundResource(R.color.black)
        }
    }
}

/**
 * The when is exhaustive over the enum, so a new SubjectEnum constant will not compile until it
 * gets a branch here. MATHEMATICAL_OLYMPIAD shares Subject.SX with MATHEMATICS, and NONE falls
 * back to Subject.YW.
 */
private fun SubjectEnum.toSubject(): Subject = when (this) {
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
