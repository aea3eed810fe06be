/*
 * Hosts the version 4 classroom. onCreate reads the intent's extras and hands the rest of the
 * setup to OnCreateAction; the lifecycle callbacks then forward to the view, the session and the
 * helpers. Most of these collaborators are lateinit, so each callback checks isInitialized before
 * touching them. The session is closed with exitCode from leaveFudao or from onDestroy, and the
 * left flag they share makes that happen at most once. The companion's start builds the intent
 * whose extras initValues later reads.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.quabetra.ResourceIds
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool
import com.allalix.fudaoagora.corev4.fudao.tools.ResourceFileTool
import com.allalix.fudaoagora.corev4.fudao.tools.RoomHeartBeatTool
import com.allalix.fudaoagora.corev4.video.AgoraVideoHelper
import com.allalix.fudaoagora.corev4.video.AgoraVideoHelperMicOn
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxsp.YxSP
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The classroom of version 4: the whiteboard, the video windows, the tools and the state of the
 * class. onCreate runs [OnCreateAction] once the room's join response is read from the intent.
 */
open class FudaoActivity : BaseActivity() {

    /**
     * Resolved from the Kodein container on first use; isTeacher reads it on every call.
     */
    protected val userInfoCache: UserInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }
    val preferences: YxSP by lazy { DataSourceKodeinHolder.module.direct.instance<YxSP>() }

    /**
     * The enter log's id until the room's session id replaces it in OnCreateAction.
     */
    var sessionId: String = "@"
    /**
     * Null when the intent lacks a JoinRoomResp extra. onDestroy uses this to decide whether to
     * release the receiver, the service binding and the lifecycle observer.
     */
    var joinRoomResp: JoinRoomResp? = null
    var classBasicInfo: ClassBasicInfo? = null
    var teacherInfo: TeacherInfo? = null
    /**
     * The lesson type: 1 trial, 2 formal, 3 Q&A (dialled), 4 software check.
     */
    var classType: Int = 2
    /**
     * Always false here; it is passed to ClassRealAdapter as its first argument.
     */
    val isReplay: Boolean = false
    /**
     * The state the room is left with: 1001 a plain leave, 1002 the teacher finishing the class.
     */
    var exitCode: Int = 1001

    lateinit var presenter: FudaoPresenter
    lateinit var classSession: ClassSession
    lateinit var classAdapter: ClassAdapter
    lateinit var guideHelper: GuideHelper
    lateinit var videoHelper: AgoraVideoHelper
    lateinit var micOnVideoHelper: AgoraVideoHelperMicOn
    lateinit var classroomController: ClassroomController
    lateinit var fudaoView: FudaoView
    var heartBeatTool: RoomHeartBeatTool? = null

    val sessionListener = ClassSessionListener(this)
    /**
     * Only a token error gets a reaction, shown through classroomController; a success does
     * nothing.
     */
    val tokenProvider: ClassSession.UpdateTokenCallback = object : ClassSession.UpdateTokenCallback {
        override fun onSuccess() {
        }

        override fun onTokenError(et: ClassRoomError) {
            classroomController.showError(et)
        }
    }
    val lifecycleObserver = LifecycleListener(this)
    val serviceConnection = KeepAliveConnectionFactory()
    val connectivityReceiver = NetworkChangeReceiver(this)

    private var videoOpen = false
    /**
     * Set by whichever of leaveFudao or onDestroy closes the session first, so the other one skips
     * closing.
     */
    private var left = false

    open fun isTeacher(): Boolean = userInfoCache.isTeacher()

    fun isVideoOpen(): Boolean = videoOpen

    fun setVideoOpen(open: Boolean) {
        videoOpen = open
    }

    /**
     * Reads what the launcher put into the intent.
     */
    open fun initValues() {
        // Missing extras keep the defaults: the type stays 2, and the safe casts yield null, also
        // for an extra of another class.
        classType = intent.getIntExtra("type", classType)
        joinRoomResp = intent.getSerializableExtra("roomInfo") as? JoinRoomResp
        classBasicInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
        teacherInfo = intent.getSerializableExtra("teacherInfo") as? TeacherInfo
    }

    /**
     * The class as the classroom's tools see it; a supervised class has its own.
     */
    open fun createClassAdapter(): ClassAdapter = ClassRealAdapter(
        isReplay, System.currentTimeMillis(),
        classSession.roomInfo.lessonKey, classBasicInfo,
        teacherInfo, classType,
        classSession.roomInfo.sessionId.toString(),
        this
    )

    /**
     * The room's heartbeat, after the controller and the heartbeat tool took it.
     */
    open fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
    }

    open fun getResourceTool(): CoursewareBaseTool = ResourceFileTool(this, classSession, classAdapter)

    /**
     * Maps the subject number; anything outside 1 to 9, such as 0 or 10, falls back to SX.
     */
    fun toSubject(subject: Int): Subject = when (subject) {
        1 -> Subject.YW
        2 -> Subject.SX
        3 -> Subject.YY
        4 -> Subject.WL
        5 -> Subject.HX
        6 -> Subject.SW
        7 -> Subject.ZZ
        8 -> Subject.LS
        9 -> Subject.DL
        else -> Subject.SX
    }

    fun setupViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Type 3 gets the fixed Q&A title; other types show the lesson name, or an empty title
        // without class info.
        findViewById<TextView>(ResourceIds.lessonNameTv).text = when (classType) {
            3 -> "在线答疑"
            else -> classBasicInfo?.lessonName ?: ""
        }
    }

    /**
     * Leaves the room with [exitCode] and closes the classroom.
     */
    fun leaveFudao() {
        if (left) return
        left = true
        // Without a session, only the activity is finished.
        if (::classSession.isInitialized) {
            classSession.close(exitCode)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initValues()
        // initValues runs first so that the values it reads are in place before OnCreateAction
        // runs.
        OnCreateAction(this, savedInstanceState).invoke()
    }

    override fun onResume() {
        super.onResume()
        if (::fudaoView.isInitialized) fudaoView.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (::fudaoView.isInitialized) fudaoView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (::classroomController.isInitialized) {
            // Once the controller exists, back goes to the exit tool's bindCallbacks instead of
            // finishing the activity.
            fudaoView.confirmTool().bindCallbacks()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::fudaoView.isInitialized) fudaoView.stateHolder().saveState(outState)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Under memory pressure the whiteboard is asked to recycle its pages.
        if (::classSession.isInitialized) classSession.whiteboard.recyclePages()
    }

    override fun onDestroy() {
        // These are released only when a join response was read from the intent.
        if (joinRoomResp != null) {
            unregisterReceiver(connectivityReceiver)
            unbindService(serviceConnection)
            AppLifecycleCallback.AppLifecycleCallbackHelper.unregister(lifecycleObserver)
        }
        if (::classroomController.isInitialized) classroomController.destroy()
        if (::fudaoView.isInitialized) fudaoView.destroy()
        if (::videoHelper.isInitialized) videoHelper.release()
        if (::micOnVideoHelper.isInitialized) micOnVideoHelper.release()
        // Closes the session with exitCode if leaveFudao has not already done so.
        if (::classSession.isInitialized && !left) {
            left = true
            classSession.close(exitCode)
        }
        // The holder is reset after every helper is released and before super.onDestroy.
        ClassSessionHolder.reset()
        super.onDestroy()
    }

    companion object {
        /**
         * Opens the classroom of a joined room; [classInfo] is the lesson the room belongs to, or
         * null for a Q&A call, whose [teacherInfo] the student side passes instead.
         */
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo?, teacherInfo: TeacherInfo? = null) {
            Intent(context, FudaoActivity::class.java).run {
                putExtra("roomInfo", roomInfo)
                // No class info means a Q&A call: the type is 3 and no classInfo extra is put, so
                // classBasicInfo stays null in the classroom.
                putExtra("type", classInfo?.lessonType ?: 3)
                classInfo?.let { putExtra("classInfo", it) }
                teacherInfo?.let { putExtra("teacherInfo", it) }
                context.startActivity(this)
            }
        }
    }
}
