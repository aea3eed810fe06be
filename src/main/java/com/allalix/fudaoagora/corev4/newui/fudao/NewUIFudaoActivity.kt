package com.allalix.fudaoagora.corev4.newui.fudao

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.quabetra.LayoutIds
import com.quabetra.ResourceIds
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.core.im.OnMessageListener
import com.allalix.fudao.im.data.MessageBuilder
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.newui.NewUIClassSession
import com.allalix.fudao.v4.newui.createNewUIClassSession
import com.allalix.fudao.message.ImMessageManager
import com.allalix.fudaoagora.corev4.RtcRtmLogger
import com.allalix.fudaoagora.corev4.newui.alert.ClassroomStatusController
import com.allalix.fudaoagora.corev4.newui.tool.right.PageMiniatureTool
import com.allalix.fudaoagora.corev4.newui.tool.right.PageMiniatureToggleTool
import com.allalix.fudaoagora.corev4.newui.tool.top.chatandonlineuser.NewChatFragment
import com.allalix.fudaoagora.corev4.newui.view.FudaoRootView
import com.allalix.fudaoagora.corev4.newui.view.RightContainerView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxsp.YxSP
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The classroom of version 4 in the new interface: the whiteboard, the page miniatures in the
 * right tool bar, and the chat with the other side in the right panel (its messages go through the
 * IM). Opened by the way into a class when the new interface is chosen (key_new_ui_entrance).
 */
class NewUIFudaoActivity : BaseActivity() {

    private val userInfoCache: UserInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }
    val preferences: YxSP by lazy { DataSourceKodeinHolder.module.direct.instance<YxSP>() }

    var joinRoomResp: JoinRoomResp? = null
    var classBasicInfo: ClassBasicInfo? = null
    var teacherInfo: TeacherInfo? = null
    /**
     * The lesson type: 1 trial, 2 formal, 3 Q&A (dialled).
     */
    var classType: Int = 2
    /**
     * The state the room is left with: 1001 a plain leave, 1014 a failed token, 1018 a stopped sync.
     */
    var leaveCode: Int = 1001
    var isVideoOpen: Boolean = false

    lateinit var classSession: NewUIClassSession
    /**
     * The banner of the other side's entering and leaving and of poor networks, the lesson's time,
     * and the exit alert.
     */
    lateinit var statusController: ClassroomStatusController
    lateinit var pageMiniatureTool: PageMiniatureTool
    lateinit var pageMiniatureToggleTool: PageMiniatureToggleTool
    val chatFragment = NewChatFragment()
    private val messages = ArrayList<MessageItem>()
    private var left = false
    private val lifecycleCallback = ClientStateLifecycleCallback(this)
    /**
     * What a refresh of the room's token ends in (a refused one asks to leave).
     */
    val classSessionToken = UpdateTokenCallbackImpl(this)
    private val errorDialogs = DialogHelper(this)
    /**
     * The dialogs shown while the board's history is synced.
     */
    val syncDialogHelper: SyncDialogHelper by lazy { SyncDialogHelperFactory(this).invoke() }

    fun dialogHelper(): DialogHelper = errorDialogs

    val isPortrait: Boolean get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun isTeacher(): Boolean = userInfoCache.isTeacher()

    /**
     * The other side of the chat: the student for the teacher, the teacher for the student.
     */
    private fun chatPeer(): String =
        if (isTeacher()) classSession.roomInfo.studentAccount else classSession.roomInfo.teacherAccount

    private val messageListener = object : OnMessageListener {
        override fun onMessagesReceived(messages: List<MessageItem>) = messages.forEach { onMessageReceived(it) }

        override fun onMessageReceived(message: MessageItem) = showMessage(message)

        override fun onMessageSent(message: MessageItem) = showMessage(message)

        override fun onMessagesDeleted(messages: List<String>) {}

        // the unread list the IM hands over at its login (a line sent while it was logging in)
        override fun onHistoryLoaded(messages: List<MessageItem>, more: Int) = messages.forEach { showMessage(it) }
    }

    /**
     * A message of this class's chat (from or to the other side) joins the chat panel's list.
     */
    private fun showMessage(message: MessageItem) {
        val peer = chatPeer()
        if (message.sender != peer && message.receiver != peer) return
        runOnUiThread {
            if (messages.none { it.clientMsgID == message.clientMsgID }) messages.add(message)
            chatFragment.setNewDate(ArrayList(messages))
            if (chatFragment.view != null) chatFragment.notifyAndScroll()
        }
    }

    fun sendChat(text: String) {
        if (text.isBlank()) return
        ImMessageManager.sendMessage(MessageBuilder().buildTextMessage(text, chatPeer()))
    }

    private fun showChatInput() {
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setView(input)
            .setPositiveButton("发送") { _, _ -> sendChat(input.text.toString()) }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Reads what the launcher put into the intent.
     */
    private fun initValues() {
        classType = intent.getIntExtra("type", classType)
        joinRoomResp = intent.getSerializableExtra("roomInfo") as? JoinRoomResp
        classBasicInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
        teacherInfo = intent.getSerializableExtra("teacherInfo") as? TeacherInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initValues()
        setContentView(LayoutIds.activity_fudao_new_ui)
        if (joinRoomResp == null) return
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<TextView>(ResourceIds.lessonNameTv).text = when (classType) {
            3 -> "在线答疑"
            else -> classBasicInfo?.lessonName ?: ""
        }
        classSession = YxFudao.createNewUIClassSession(
            findViewById<DrawPlate>(ResourceIds.drawPlate), joinRoomResp!!, ClientRole.BROADCASTER,
            isTeacher(), NewClassSessionListener(this)
        )
        ClassSessionHolder.setClassSession(classSession)
        statusController = ClassroomStatusController(classType, classBasicInfo, this, classSession.roomInfo.lessonKey)
        RtcRtmLogger.instance.logClassSchemeVersion("v4")
        RtcRtmLogger.instance.logUiVersion("new")

        val rightContainer = findViewById<RightContainerView>(ResourceIds.rightContainer)
        findViewById<FudaoRootView>(ResourceIds.rootView).setInterceptTarget(rightContainer, rightContainer)
        rightContainer.addFragment(chatFragment, CHAT_TAG)
        chatFragment.onPreChat = { showChatInput() }
        OnCreateHandler(this).invoke()
        ImMessageManager.addMessageListener(messageListener)
        AppLifecycleCallback.AppLifecycleCallbackHelper.register(lifecycleCallback)

        classSession.enterRoom()
    }

    /**
     * A click on a tool of the right tool bar (ActivityClickListener).
     */
    fun onViewClick(view: View) {
        when {
            view === pageMiniatureTool.getView() -> pageMiniatureTool.onClick(view)
            view === pageMiniatureToggleTool.getView() -> pageMiniatureToggleTool.onClick(view)
            view.id == ResourceIds.chatToolIv -> findViewById<RightContainerView>(ResourceIds.rightContainer).showFragmentByTag(CHAT_TAG)
        }
    }

    /**
     * Leaves the room with [leaveCode] and closes the classroom.
     */
    fun leaveFudao() {
        if (left) return
        left = true
        if (::classSession.isInitialized) classSession.close(leaveCode)
        finish()
    }

    /**
     * Leaving asks first (the exit alert), once the class is set up.
     */
    override fun onBackPressed() =
        if (::statusController.isInitialized) statusController.showExitDialog(null) { leaveFudao() } else leaveFudao()

    override fun onDestroy() {
        ImMessageManager.removeMessageListener(messageListener)
        AppLifecycleCallback.AppLifecycleCallbackHelper.unregister(lifecycleCallback)
        if (::pageMiniatureTool.isInitialized) pageMiniatureTool.release()
        if (::classSession.isInitialized && !left) {
            left = true
            classSession.close(leaveCode)
        }
        ClassSessionHolder.reset()
        super.onDestroy()
    }

    companion object {
        /**
         * The chat panel's tag in the right container.
         */
        const val CHAT_TAG = "ChatAndOnlineUserTool"

        /**
         * Opens the new interface's classroom of a joined room; [classInfo] is the lesson the room
         * belongs to, or null for a Q&A call, whose [teacherInfo] the student side passes instead.
         */
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo?, teacherInfo: TeacherInfo? = null) {
            Intent(context, NewUIFudaoActivity::class.java).run {
                putExtra("roomInfo", roomInfo)
                putExtra("type", classInfo?.lessonType ?: 3)
                classInfo?.let { putExtra("classInfo", it) }
                teacherInfo?.let { putExtra("teacherInfo", it) }
                context.startActivity(this)
            }
        }
    }
}
