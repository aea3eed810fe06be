package com.allalix.fudaoagora

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.PadFDInit
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudaoagora.corev4.attend.FudaoAttendActivity
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Seed

/**
 * The parent's phone app, run in its own process by ClassModuleTest against that test's stand-in
 * server: it logs in and enters the child's lesson from the timetable's call, which on a parent's
 * phone listens in (the lesson's key comes as class4.lesson).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ParentListensIn {

    @Test
    fun parentListensIn() {
        val app = ClassroomApp.start(DeviceType.ANDROID_HFS_P_PHONE)
        ClassroomApp.login(3, Seed.PARENT_PHONE, Seed.PASSWORD)
        PadFDInit.initialize(app)
        val home = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        PadFDInit.bindActivity(home)
        ARouter.getInstance().navigation(FdClassApi::class.java)
            .joinClass(ClassBasicInfo("", "", 0, 0, 2, System.getProperty("class4.lesson")), home)
        val next = ClassroomApp.nextScreen(home, "the listening room")
        val room = Robolectric.buildActivity(FudaoAttendActivity::class.java, next).setup().get()
        assertEquals("老师和学生还未进入课堂", room.findViewById<android.widget.TextView>(ResourceIds.attendStateTv).text.toString())
    }
}
