package com.allalix.fudao.bussiness.main.view

import android.widget.ImageView
import com.allalix.fudao.PadFDInit
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Seed
import standin.StandInServer

/**
 * On the teacher's home screen the avatar opens the state menu; choosing "试听" sets the
 * teacher's online state on the server and the state icon shows it.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherOnlineStateTest {

    @Test
    fun theChosenStateIsSetOnTheServerAndShown() {
        PracticeEnv.start(Device.PAD)
        val login = DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
            .login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst()
        assertTrue(login.msg, login.success)
        // what the App does at its start
        PadFDInit.initialize(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val teacher = StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!
        // On opening, the home screen puts the teacher online without asking.
        PracticeEnv.waitFor { teacher.onlineStatus == 2 }
        assertEquals(2, teacher.onlineStatus)

        main.findViewById<ImageView>(R.id.userIcon).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<android.view.View>(R.id.state_try_layout).performClick()
        PracticeEnv.waitFor { teacher.onlineStatus == 5 }
        assertEquals(5, teacher.onlineStatus)
        val icon = main.findViewById<ImageView>(R.id.teacherState)
        PracticeEnv.idle()
        assertEquals(main.getDrawable(R.drawable.home_icon_shijiangvisual)!!.constantState, icon.drawable.constantState)
    }
}
