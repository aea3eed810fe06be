/*
 * Drives the PAD users screen from the student choice to the reset page, then fills in the phone
 * and the new password. The slider is solved by reading the captcha id from the fragment and
 * asking StandInServer for its answer, and the SMS code is taken from what the server recorded. A
 * code that differs from the real one must show the error text. The real code must return to the
 * login page, after which the seeded password fails at the service and the new one logs in to
 * MainActivity.
 */
package com.allalix.fudao.user.password

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.user.entrance.PadUsersActivity
import com.allalix.fudao.user.login.LoginFragment
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.Seed
import standin.StandInServer

/**
 * The password reset from the login page's "forgot password" link: the slider, the SMS code sent to the phone, a
 * wrong code refused, the right one sets the new password, which then logs in on the login page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResetPasswordTest {

    @Test
    fun theSmsCodeResetsThePasswordAndAWrongCodeIsRefused() {
        PracticeEnv.start(Device.PAD)
        // Set up before the users screen is built, in the same order RegisterTest uses.
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
        val users = Robolectric.buildActivity(PadUsersActivity::class.java).setup().get()
        // The student role is chosen before the forgot-password link is followed.
        users.findViewById<View>(R.id.studentTv).performClick()
        PracticeEnv.idle()
        users.findViewById<View>(R.id.forgetPwdTv).performClick()
        PracticeEnv.idle()
        val reset = users.supportFragmentManager.fragments.filterIsInstance<ResetPasswordFragment>().single()
        val page = reset.requireView()
        assertEquals("找回密码", users.findViewById<TextView>(R.id.titleTv).text.toString())
        page.findViewById<EditText>(R.id.phoneEt).setText(Seed.STUDENT_PHONE)
        page.findViewById<EditText>(R.id.passwordEt).setText("xyz987654")
        page.findViewById<View>(R.id.vCodeTv).performClick()

        // the slider: the piece is dragged to where the stand-in cut it out
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val slider = PracticeEnv.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<SeekBar>().first()
        // Index 0 of the slider's parent holds the pictures, with the background at 0 and the
        // piece at 1.
        val pictures = (slider.parent as ViewGroup).getChildAt(0) as ViewGroup
        val background = pictures.getChildAt(0) as ImageView
        val width = background.layoutParams.width
        // The piece can move only across the width left over after its own: a 600-wide background
        // with a 100-wide piece gives 500.
        val travel = width - (pictures.getChildAt(1) as ImageView).layoutParams.width
        // captchaId is private, so it is read by reflection to ask the server for this captcha's
        // answer.
        val captchaId = ResetPasswordFragment::class.java.getDeclaredField("captchaId").let { it.isAccessible = true; it.get(reset) as String }
        val x = StandInServer.captchaAnswer(captchaId)!!
        // x is in the source bitmap's pixels; it is scaled to the shown width and then taken as a
        // share of travel out of 1000. With x 100, bitmap 300, width 600 and travel 500: 100 ×
        // 1000 × 600 / (500 × 300) = 400.
        slider.progress = Math.round(x * 1000f * width / (travel.toFloat() * (background.drawable as BitmapDrawable).bitmap.width))
        // Calling the release listener directly acts as letting go of the slider, which sends the
        // answer.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        PracticeEnv.waitFor { StandInServer.vCodeFor(Seed.STUDENT_PHONE) != null }
        val code = StandInServer.vCodeFor(Seed.STUDENT_PHONE)!!

        val vCode = page.findViewById<EditText>(R.id.vCodeEt)
        val codeError = page.findViewById<TextView>(R.id.vCodeErrorTv)
        // Picks whichever of two codes is not the real one, so this entry is always wrong.
        vCode.setText(if (code == "123456") "654321" else "123456")
        page.findViewById<View>(R.id.okBtn).performClick()
        PracticeEnv.waitFor { codeError.text.isNotEmpty() }
        assertEquals("验证码错误，请重新输入", codeError.text.toString())

        vCode.setText(code)
        page.findViewById<View>(R.id.okBtn).performClick()
        // A successful reset brings the login fragment back into the container.
        PracticeEnv.waitFor { users.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is LoginFragment }
        val users2 = ServiceFactory.create(UsersService::class.java)
        // The seeded password no longer logs in, which shows the reset replaced it.
        assertFalse(users2.login(LoginParam(2, Seed.STUDENT_PHONE, Seed.PASSWORD)).blockingFirst().success)

        users.findViewById<EditText>(R.id.usernameEt).setText(Seed.STUDENT_PHONE)
        users.findViewById<EditText>(R.id.passwordEt).setText("xyz987654")
        // The agreement box must be ticked before the login is sent.
        users.findViewById<View>(R.id.privacyImg).performClick()
        users.findViewById<View>(R.id.loginTv).performClick()
        assertEquals(MainActivity::class.java.name, PracticeEnv.nextStarted()!!.component!!.className)
    }
}
