package com.allalix.fudao.user.register

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.user.entrance.PadUsersActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The registration page's grade picker (the option picker of the foundation, shown in the page's
 * decor view): the grades are offered in the presenter's order, and the one tapped on the wheel
 * and confirmed is the grade the page shows.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterGradePickerTest {

    @Test
    fun theGradeChosenOnTheWheelIsShown() {
        PracticeEnv.start(com.allalix.hfs.fudao.datasource.Device.PAD)
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
        val users = Robolectric.buildActivity(PadUsersActivity::class.java).setup().get()
        users.findViewById<View>(R.id.studentTv).performClick()
        PracticeEnv.idle()
        users.findViewById<View>(R.id.goRegisterTv).performClick()
        PracticeEnv.idle()

        val grade = users.findViewById<TextView>(R.id.gradeTv)
        grade.performClick()
        val wheel = PracticeEnv.views(users.window.decorView).first { it.javaClass.simpleName == "WheelView" && it.isShown }
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        wheel.layout(0, 0, 400, wheel.measuredHeight)
        // a tap one row below the centre moves the wheel to the next grade
        val y = wheel.height / 2f + wheel.height / 7f
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, y, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200f, y, 0))
        val ok = PracticeEnv.views(users.window.decorView).first { it.id == R.id.pickerOk }
        ok.performClick()

        assertEquals(GradeDef.parseMsg(14), grade.text.toString())
        assertTrue(PracticeEnv.views(users.window.decorView as ViewGroup).none { it.javaClass.simpleName == "WheelView" && it.isShown })
    }
}
