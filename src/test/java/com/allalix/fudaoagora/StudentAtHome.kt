package com.allalix.fudaoagora

import com.allalix.fudao.PadFDInit
import com.allalix.fudao.core.im.ChatManager
import com.allalix.fudao.core.im.OnIMConnectionStatusListener
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Seed
import java.util.concurrent.atomic.AtomicInteger

/**
 * A student's pad app after login, run apart by ClassModuleTest: the class module started as the
 * app starts it logs the IM in through the gate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StudentAtHome {

    @Test
    fun studentLogsIn() {
        val app = ClassroomApp.start()
        ClassroomApp.login(2, Seed.STUDENT_PHONE, Seed.PASSWORD)
        val imLogins = AtomicInteger()
        ChatManager.addConnectionStatusListener(object : OnIMConnectionStatusListener {
            override fun onClosed() {}
            override fun onLoginFailed() {}
            override fun onDisconnected() {}
            override fun onLogin() { imLogins.incrementAndGet() }
        })
        PadFDInit.initialize(app)
        PadFDInit.bindActivity(Robolectric.buildActivity(BaseActivity::class.java).setup().get())
        ClassroomApp.await("the IM logged in through the gate") { imLogins.get() > 0 }
        ClassroomApp.report("IM logged in")
        // the class system's login (online) is under way: the test looks at it, then lets the app end
        ClassroomApp.awaitRelease()
    }
}
