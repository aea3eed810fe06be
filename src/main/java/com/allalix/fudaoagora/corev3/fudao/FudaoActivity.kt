/*
 * Runs version 3's classroom screen. onCreate reads the launch intent, builds a class session over
 * the board view, starts it, publishes it to ClassSessionHolder, then mounts the tool bars, the
 * lifecycle listener and the keep-alive service binding. Session callbacks reach stateHint through
 * ClassSessionListener. Tools reach the board through attachOverlay and sendOverlay. The lateinit
 * fields are assigned only when a room is present, so the lifecycle methods check isInitialized
 * before using them. leaveFudao and onDestroy share the left flag, so between them the session is
 * closed with exitCode at most once.
 */
package com.allalix.fudaoagora.corev3.fudao

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.quabetra.LayoutIds
import com.quabetra.ResourceIds
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.fudaoagora.corev4.fudao.ClassSessionHolder
import com.allalix.fudaoagora.corev4.fudao.KeepAliveService
import com.allalix.fudaoagora.corev3.fudao.tools.HideShowTool
import com.allalix.fudaoagora.corev3.fudao.tools.ShapeTool
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The classroom of version 3, over the class engine that is built (YxFudao's class session): the
 * board, version 3's tool bars ([ToolsManager]) and its hints of the class's state
 * ([ClassroomStateHint]). [initValues] reads the room (and the lesson) that the launcher put into
 * the intent; without a room only the layout shows.
 */
open class FudaoActivity : BaseActivity() {

    /**
     * Resolved from the Kodein container on first read rather than at construction.
     */
    protected val userInfoCache: UserInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }

    /**
     * Lazy, so the role is computed once and stays fixed for the activity's life; subclasses may
     * override it.
     */
    open val isTeacher: Boolean by lazy { userInfoCache.isTeacher() }

    /**
     * The lesson type: 1 trial, 2 formal, 3 Q&A (dialled), 4 software check.
     */
    var type: Int = 2

    /**
     * Null when the intent has no room or holds a value of another type, because the as? cast
     * yields null; onCreate then stops right after setting the layout.
     */
    private var roomResp: JoinRoomResp? = null
    private var classBasicInfo: ClassBasicInfo? = null

    /**
     * These three are assigned only in onCreate and only when a room is present.
     */
    lateinit var classSession: ClassSession
    lateinit var toolsManager: ToolsManager
    lateinit var stateHint: IState

    /**
     * The state the room is left with: 1001 a plain leave.
     */
    var exitCode: Int = 1001
    /**
     * Shared by leaveFudao and onDestroy, so a back press followed by destruction closes the
     * session only once.
     */
    private var left = false
    /**
     * The tool view that attachOverlay currently lays over the board, or null; sendOverlay draws
     * from it.
     */
    private var overlay: View? = null
    /**
     * Registered in onCreate only after a room is found, and unregistered in onDestroy under the
     * matching classSession check.
     */
    private val lifecycleListener = LifecycleStateListener(this)
    /**
     * Bound with BIND_AUTO_CREATE at the end of onCreate and unbound in onDestroy under the same
     * isInitialized check that guards the registration.
     */
    private val serviceConnection = KeepAliveConnectionFactory()
    /**
     * A successful refresh needs no display; a token error is shown through stateHint as the own
     * network weakening.
     */
    val updateTokenCallback: ClassSession.UpdateTokenCallback = object : ClassSession.UpdateTokenCallback {
        override fun onSuccess() {
        }

        override fun onTokenError(et: ClassRoomError) {
            stateHint.onSelfNetworkWeak(et)
        }
    }

    fun setRoomInfo(roomInfo: JoinRoomResp?) {
        roomResp = roomInfo
    }

    fun setClassInfo(classInfo: ClassBasicInfo?) {
        classBasicInfo = classInfo
    }

    /**
     * Reads what the launcher put into the intent.
     */
    open fun initValues() {
        // A missing extra keeps the current value, so a plain launch stays at 2.
        type = intent.getIntExtra("type", type)
        setRoomInfo(intent.getSerializableExtra("roomInfo") as? JoinRoomResp)
        setClassInfo(intent.getSerializableExtra("classInfo") as? ClassBasicInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initValues()
        setContentView(LayoutIds.activity_fudao)
        // Without a room the screen stays a bare layout: no session, tools, lifecycle listener or
        // service binding are set up.
        val room = roomResp ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Type 3 gets a fixed title; any other type shows the lesson name, or an empty string when
        // classBasicInfo is null.
        findViewById<TextView>(ResourceIds.lessonNameTv).text = if (type == 3) "在线答疑" else classBasicInfo?.lessonName ?: ""
        // Built before the session, so callbacks that ClassSessionListener forwards once start
        // runs find stateHint already set.
        stateHint = ClassroomStateHint(this)
        // Joins as a broadcaster that draws on the drawPlate view; the listener forwards session
        // events to stateHint.
        classSession = YxFudao.createClassSession(findViewById(ResourceIds.drawPlate), room, ClientRole.BROADCASTER,
                isTeacher, ClassSessionListener(this))
        // the app's class module (FudaoApiImpl) reads the running class here
        ClassSessionHolder.instance.setSession(classSession)
        // Started only after the session has been handed to ClassSessionHolder.
        classSession.start()
        toolsManager = ToolsManager(this)
        toolsManager.setTitleContainer(findViewById(ResourceIds.titleContainer))
        toolsManager.setExitContainer(findViewById(ResourceIds.exitContainer))
        toolsManager.setLeftTopContainer(findViewById(ResourceIds.leftTopTools))
        toolsManager.setLeftBottomContainer(findViewById(ResourceIds.leftBottomTools))
        toolsManager.setRightContainer(findViewById(ResourceIds.rightContainer))
        toolsManager.setRightBottomContainer(findViewById(ResourceIds.rightBottomTools))
        // The shape tool passes its view to attachOverlay and the rectangle the user chose to
        // sendOverlay.
        toolsManager.addLeftTopTool(ShapeTool(this).also { shapeTool ->
            shapeTool.onAttachViewUpt = ::attachOverlay
            shapeTool.onRectSelected = ::sendOverlay
        })
        toolsManager.addLeftBottomTool(HideShowTool(this))
        // Tools are added first, so each one can receive its saved state.
        if (savedInstanceState != null) toolsManager.dispatchRestoreState(savedInstanceState)
        AppLifecycleCallback.AppLifecycleCallbackHelper.register(lifecycleListener)
        // keeps the process alive through the class
        bindService(Intent(this, KeepAliveService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Lays a tool's view over the board, or takes the last one away.
     */
    private fun attachOverlay(view: View?) {
        val rootView = findViewById<FudaoRootView>(ResourceIds.fudaoRootView)
        // The previous overlay is removed first, so at most one sits on the root view; passing
        // null only removes it.
        overlay?.let { rootView.removeView(it) }
        overlay = view
        view?.let {
            rootView.addView(it, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * What the overlay shows in [rect] goes onto the board, for both sides.
     */
    private fun sendOverlay(rect: Rect) {
        val view = overlay ?: return
        val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Shifts the drawing so the rect's top-left corner lands at the bitmap's origin. For
        // example, with rect (100,50)-(300,150), the bitmap is 200x100 and view point (100,50)
        // maps to (0,0).
        canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())
        view.draw(canvas)
        // Placed on the board at a copy of the same rect, for both sides, compressed as PNG.
        classSession.whiteboard.drawImage(DrawImage(bitmap, Rect(rect), DrawImage.DrawType.BOTH, false, Bitmap.CompressFormat.PNG))
    }

    /**
     * Leaves the room with [exitCode] and closes the classroom.
     */
    fun leaveFudao() {
        // Repeated calls return at once.
        if (left) return
        left = true
        // Before a session exists, this only closes the screen.
        if (::classSession.isInitialized) classSession.close(exitCode)
        finish()
    }

    override fun onBackPressed() {
        // Back leaves the class through leaveFudao while a session exists; otherwise normal back
        // handling applies.
        if (::classSession.isInitialized) leaveFudao() else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (::toolsManager.isInitialized) toolsManager.dispatchResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (::toolsManager.isInitialized) toolsManager.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::toolsManager.isInitialized) toolsManager.dispatchSaveState(outState)
    }

    override fun onDestroy() {
        if (::toolsManager.isInitialized) toolsManager.dispatchDestroy()
        if (::classSession.isInitialized) {
            AppLifecycleCallback.AppLifecycleCallbackHelper.unregister(lifecycleListener)
            unbindService(serviceConnection)
            // Covers a destroy that did not go through leaveFudao.
            if (!left) {
                left = true
                classSession.close(exitCode)
            }
            // Clears the session that onCreate published.
            ClassSessionHolder.reset()
        }
        super.onDestroy()
    }
}
