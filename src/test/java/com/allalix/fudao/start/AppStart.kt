package com.allalix.fudao.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.launch.PrivacyDialogFragment
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.user.entrance.PadUsersActivity
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.network.YxNetworkManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration
import standin.Seed
import standin.StandInServer
import standin.gate.StandinGate

/**
 * The host's part of a start: the stand-in server and gate, the launcher the manifest names, the
 * screens the program opens after it, and a screenshot of each under target/screens/.
 */
object AppStart {
    private val screens = File("target/screens").apply { mkdirs() }
    /** The first start's network client and cookie jar. */
    private var network: List<Any?>? = null

    /** Starts the stand-ins before the Application reads its config; call from @BeforeClass. */
    fun standIns() {
        System.setProperty("fudao.localServer", StandInServer.start())
        if (StandInServer.gate == null) {
            val gate = StandinGate({ token -> synchronized(StandInServer.store) { StandInServer.store.sessionByToken(token) != null } })
            StandInServer.gateAddress = "127.0.0.1:${gate.start()}"
            StandInServer.gate = gate
        }
    }

    /** The manifest's launcher activity, started as the home screen starts it. */
    fun launch(): Activity {
        val app: Application = RuntimeEnvironment.getApplication()
        // ARouter is set up once a process and starts pages from the application it first saw; each test has its own.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply {
            isAccessible = true
            set(null, app)
        }
        // The app's services are made once a process, on the client of the start that first asks; each test's App sets
        // up a client and cookie jar of its own, so every start goes on with the first ones (where a login's cookie lands).
        val client = YxNetworkManager::class.java.getDeclaredField("client").apply { isAccessible = true }
        val jar = NetConfig::class.java.getDeclaredField("cookieManager").apply { isAccessible = true }
        val first = network ?: listOf(client.get(YxNetworkManager.get("fd")), jar.get(null)).also { network = it }
        client.set(YxNetworkManager.get("fd"), first[0]); jar.set(null, first[1])
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        idle(0)
        return activity
    }

    /**
     * The way in from a start, as a user takes it: the consent if asked, the identity [who] (the
     * login screen's studentTv or teacherTv), [phone] logs in; returns the home screen it opens.
     */
    fun logIn(who: Int, phone: String): MainActivity =
            logIn(launchPastConsent().filterIsInstance<PadUsersActivity>().single(), who, phone)

    /** A start as a user makes it, the consent taken if asked: the screens it opens. */
    fun launchPastConsent(): List<Activity> {
        val launcher = launch() as FragmentActivity
        (launcher.supportFragmentManager.findFragmentByTag(PrivacyDialogFragment::class.java.simpleName) as PrivacyDialogFragment?)
                ?.let { it.view!!.findViewById<TextView>(R.id.tvAgree).performClick() }
        idle(1000)
        return follow()
    }

    /** [phone] logs in as [who] on the login screen [users]; returns the home screen it opens. */
    fun logIn(users: PadUsersActivity, who: Int, phone: String): MainActivity {
        users.findViewById<View>(who).performClick()
        idle(500)
        users.findViewById<EditText>(R.id.usernameEt).setText(phone)
        users.findViewById<EditText>(R.id.passwordEt).setText(Seed.PASSWORD)
        users.findViewById<View>(R.id.privacyImg).performClick()
        users.findViewById<View>(R.id.loginTv).performClick()
        var opened: List<Activity> = emptyList()
        waitFor { opened = opened + follow(); opened.isNotEmpty() }
        return opened.filterIsInstance<MainActivity>().single()
    }

    /** Runs the main thread for [millis] of clock time, letting background work land in between. */
    fun idle(millis: Long) {
        var left = millis
        do {
            val step = minOf(left, 100)
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(if (step > 0) step else 20)
            ShadowLooper.idleMainLooper()
            left -= step
        } while (left > 0)
    }

    /** The screens the program has started since the last call, each brought up. */
    fun follow(): List<Activity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = ArrayList<Activity>()
        while (true) {
            val intent = app.nextStartedActivity ?: break
            started += start(intent)
        }
        return started
    }

    /** Saves what [activity] shows (its dialogs over it) as target/screens/[name].png. */
    fun screenshot(activity: Activity, name: String): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()?.forEach { fragment ->
            val view: View = fragment.dialog?.window?.decorView ?: return@forEach
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            canvas.drawColor(0x66000000)
            view.draw(canvas)
            canvas.restore()
        }
        return File(screens, "$name.png").also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    fun waitFor(timeout: Duration = Duration.ofSeconds(10), condition: () -> Boolean) {
        val end = System.nanoTime() + timeout.toNanos()
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            idle(50)
        }
    }
}
