package com.allalix.fudaoagora

import android.app.Application
import android.content.Context
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.RouteTables
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.resource.list.MyPictureFragment
import com.allalix.fudao.resource2.ResourceFragment
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.di.modules.apiModule
import com.allalix.hfs.fudao.datasource.di.modules.apiModuleHfs
import com.allalix.hfs.fudao.datasource.di.modules.cacheModule
import com.allalix.hfs.fudao.datasource.di.modules.dbModule
import com.allalix.hfs.fudao.datasource.di.modules.dsModule
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The pad app as its start leaves it for the class module, run against the stand-in server: the
 * data layer and the routes set up as the application sets them, and a user logged in.
 */
object ClassroomApp {

    fun start(deviceType: DeviceType = DeviceType.ANDROID_PAD): Application {
        if (System.getProperty("fudao.localServer").isNullOrEmpty()) {
            System.setProperty("fudao.localServer", StandInServer.start())
        }
        val app = RuntimeEnvironment.getApplication()
        val appInfo = AppInfo("com.allalix.fudao", "hfsfdhd", Device.PAD, "5.4.1", 541011, deviceType)
        // the data layer's container as KodeinConfig builds it
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            import(Kodein.Module("config") {
                bind<Context>() with singleton { app }
                bind<Application>() with singleton { app }
                bind<AppInfo>() with singleton { appInfo }
            })
            import(apiModule)
            import(apiModuleHfs)
            import(cacheModule)
            import(dsModule)
            import(dbModule)
        }
        NetConfig.initialize(app, appInfo)
        com.allalix.fudao.log.EventCollector.init2(app, false)
        RouteTables.register()
        ARouter.init(app)
        return app
    }

    /** A teacher's pad logs in to the class system's RTM from its home screen. */
    fun awaitTeacherLogin() =
        await("the class system logged in") { com.allalix.fudao.agoraclient.AgoraRTMClientHolder.isLoggedIn() }

    /**
     * The lesson card of the timetable opened (LessonApi.openTimeTable) for the lesson of [token],
     * which is on now for an hour; a lesson that ends late at night asks first, and goes on.
     */
    fun enterFromTimetable(home: BaseActivity, token: String) {
        val now = System.currentTimeMillis()
        ARouter.getInstance().navigation(com.allalix.fudao.api.lesson.LessonApi::class.java).openTimeTable(
            com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo(id = token, key = token,
                lessonType = standin.ClassroomPart.LESSON_FORMAL, startTime = now, endTime = now + 3_600_000L), home)
        shadowOf(Looper.getMainLooper()).idle()
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            if (texts(dialog.window!!.decorView).any { it.contains("太晚了") }) {
                dialog.findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
            }
        }
    }

    /** A line for the test that started this app apart (see [Apart]). */
    fun report(line: String) = java.io.File(System.getProperty("class4.progress")).appendText("$line\n")

    /** Waits until the test that started this app apart releases it. */
    fun awaitRelease() {
        val done = java.io.File(System.getProperty("class4.progress") + ".done")
        await("the release", 120_000) { done.exists() }
    }

    /**
     * A teacher's pad as the app starts it after login: its home screen, the class system logged in.
     */
    fun teacherAtHome(): BaseActivity = atHome(1, standin.Seed.TEACHER_PHONE).also { awaitTeacherLogin() }

    /**
     * A student's pad as the app starts it after login: its home screen, the class module started.
     */
    fun studentAtHome(): BaseActivity = atHome(2, standin.Seed.STUDENT_PHONE)

    private fun atHome(userType: Int, phone: String): BaseActivity {
        val app = start()
        login(userType, phone, standin.Seed.PASSWORD)
        // the application's lazy init and the logged-in home screen start the class module
        com.allalix.fudao.PadFDInit.initialize(app)
        val home = org.robolectric.Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        com.allalix.fudao.PadFDInit.bindActivity(home)
        return home
    }

    fun login(userType: Int, phone: String, password: String) {
        val result = DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
            .login(LoginParam(userType, phone, password)).blockingFirst()
        check(result.data == true) { "login failed: ${result.msg}" }
    }

    /**
     * The visible text views of an activity's window.
     */
    fun texts(activity: android.app.Activity): List<String> {
        val found = ArrayList<String>()
        fun walk(view: android.view.View) {
            if (!view.isShown) return
            if (view is android.widget.TextView) found.add(view.text.toString())
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    /**
     * A stroke drawn with a finger on the board.
     */
    fun drawStroke(board: android.view.View, x: Float, y: Float) {
        val time = android.os.SystemClock.uptimeMillis()
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 20, android.view.MotionEvent.ACTION_MOVE, x + 60, y + 40, 0))
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 40, android.view.MotionEvent.ACTION_UP, x + 100, y + 60, 0))
    }

    /**
     * The index of the last board op this side received from the other (-1 before any).
     */
    fun lastReceivedOp(context: Context, sessionId: Int): Int =
        context.getSharedPreferences(com.allalix.fudaoagora.FudaoApiImpl.CLASS_CACHE_NAME, Context.MODE_PRIVATE)
            .getInt("key_server_last_ops_id_$sessionId", -1)

    /**
     * The screen that [from] opens; a dialog it shows instead fails the wait with its text.
     */
    fun nextScreen(from: android.app.Activity, what: String): android.content.Intent {
        var next: android.content.Intent? = null
        try {
            await(what, 40_000) { next = shadowOf(from).nextStartedActivity; next != null }
        } catch (e: AssertionError) {
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            throw AssertionError("$what: ${dialog?.window?.decorView?.let { texts(it) }}", e)
        }
        return next!!
    }

    fun texts(view: android.view.View): List<String> {
        val found = ArrayList<String>()
        fun walk(v: android.view.View) {
            if (v is android.widget.TextView && v.text.isNotEmpty()) found.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return found
    }

    /** The classroom's courseware tool clicked: the resource library opens. */
    fun openLibrary(classroom: FudaoActivity) {
        classroom.fudaoView.resourceTool().getToolView()!!.performClick()
        await("the resource library") { classroom.supportFragmentManager.findFragmentByTag("ResourceFragment")?.isAdded == true }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The library's row of [title] in 我的图片: its preview, its send; the picture drawn on the board, below what it held. */
    fun pickPicture(classroom: FudaoActivity, title: String) {
        val library = classroom.supportFragmentManager.findFragmentByTag("ResourceFragment") as ResourceFragment
        val preview = previewPicture(library, title)
        drawnOnBoard(classroom, "the picture on the board") {
            preview.view!!.findViewById<View>(com.allalix.fudao.resource2.R.id.previewSendBtn).performClick()
        }
    }

    /** [click] on [classroom]: a picture drawn on its board, below what the board held. */
    private fun drawnOnBoard(classroom: FudaoActivity, what: String, click: () -> Unit) {
        val board = classroom.findViewById<DrawPlate>(com.quabetra.ResourceIds.drawPlate)
        val held = board.pageContainer.validateContentBottom
        click()
        await(what, 60_000) { board.pageContainer.lastImageRect?.top?.let { it >= held } == true }
    }

    /** The courseware tool's list of the class's pages (shown by [openLibrary]), the 展示 of its row [row]: the page drawn on the board again, below what it held. */
    fun showAgain(classroom: FudaoActivity, row: Int) {
        val list = shadowOf(classroom.application).latestPopupWindow.contentView as android.widget.ListView
        list.measure(View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 260, 300)
        drawnOnBoard(classroom, "the page on the board again") {
            list.getChildAt(row).findViewById<View>(com.quabetra.ResourceIds.coursewarePreview).performClick()
        }
    }

    /** The row of [title] in 我的图片 of [library] (a dialog or the home's tab), clicked: its preview shown. */
    fun previewPicture(library: ResourceFragment, title: String): Fragment {
        val root = library.requireView().rootView
        fun layout() {
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1280, 800)
        }
        await("the library's pages") { layout(); root.findViewById<ViewPager>(ResourceIds.viewPagerId) != null }
        root.findViewById<ViewPager>(ResourceIds.viewPagerId).currentItem = 1
        fun pictures() = library.childFragmentManager.all().filterIsInstance<MyPictureFragment>().firstOrNull { it.view != null }
        await("the pictures", 60_000) { layout(); pictures()?.adapter?.data?.any { it.title == title } == true }
        val row = pictures()!!.adapter.data.indexOfFirst { it.title == title }
        layout()
        pictures()!!.requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        await("the picture's preview") { library.childFragmentManager.findFragmentByTag("ResourcePreviewFragment")?.view != null }
        return library.childFragmentManager.findFragmentByTag("ResourcePreviewFragment")!!
    }

    fun await(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
