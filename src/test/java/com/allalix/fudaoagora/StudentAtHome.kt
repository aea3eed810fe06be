package com.allalix.fudaoagora

import com.allalix.fudao.PadFDInit
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Seed

/**
 * A student's pad app after login, run apart by ClassModuleTest: the class module started as the
 * app starts it (its IM login through the gate is CoreImOverGateTest's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StudentAtHome {

    @Test
    fun studentLogsIn() {
        val app = ClassroomApp.start()
        ClassroomApp.login(2, Seed.STUDENT_PHONE, Seed.PASSWORD)
        PadFDInit.initialize(app)
        PadFDInit.bindActivity(Robolectric.buildActivity(BaseActivity::class.java).setup().get())
        ClassroomApp.report("started")
        // the class system's login (online) is under way: the test looks at it, then lets the app end
        ClassroomApp.awaitRelease()
    }
}
