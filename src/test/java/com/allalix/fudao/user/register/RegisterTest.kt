/*
 * Builds the PAD users screen on its register page through registerPage and drives a full sign-up.
 * It fills in phone, password and name, solves the slider from StandInServer's answer for the
 * fragment's captcha id, enters the SMS code the server recorded, takes a grade from the picker
 * and ticks the agreement. The account must then exist on the server and MainActivity must start.
 * The other tests check that the code button is enabled when no countdown is running, and that the
 * login link's single span carries the expected colour. Each test calls registerPage, which starts
 * PracticeEnv anew.
 */
package com.allalix.fudao.user.register

import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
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
import com.allalix.fudao.user.widget.VCodeTextView
import com.allalix.hfs.fudao.datasource.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * A new student registers (pad): phone and password, the slider before the SMS code, the code
 * that reached the new phone, a grade and the agreement; the new account then logs in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {

    /** The pad's users screen, 学生 chosen, on its register page. */
    private fun registerPage(): PadUsersActivity {
        PracticeEnv.start(Device.PAD)
        // Set up before the activity is built, as in ResetPasswordTest.
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
        val users = Robolectric.buildActivity(PadUsersActivity::class.java).setup().get()
        // The student role is chosen before the register link is followed.
        users.findViewById<View>(R.id.studentTv).performClick()
        PracticeEnv.idle()
        users.findViewById<View>(R.id.goRegisterTv).performClick()
        PracticeEnv.idle()
        return users
    }

    @Test
    fun aNewStudentRegistersWithTheSmsCode_andIsLoggedIn() {
        val users = registerPage()

        // first() takes the first RegisterFragment found rather than requiring it to be the only
        // one.
        val register = users.supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().first()
        val page = register.view!!
        val phone = "13900000008"
        page.findViewById<EditText>(R.id.phoneEt).setText(phone)
        page.findViewById<EditText>(R.id.passwordEt).setText("abc123456")
        page.findViewById<EditText>(R.id.realNameEt).setText("新同学")
        page.findViewById<View>(R.id.vCodeTv).performClick()

        // the slider: the piece is dragged to where the stand-in cut it out
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The slider layout is the same as on the reset page: the background and the piece sit at
        // 0 and 1 under the slider's parent's first child.
        val puzzle = ShadowDialog.getLatestDialog()
        val slider = PracticeEnv.views(puzzle.window!!.decorView).filterIsInstance<SeekBar>().first()
        val pictures = (slider.parent as ViewGroup).getChildAt(0) as ViewGroup
        val background = pictures.getChildAt(0) as ImageView
        val piece = pictures.getChildAt(1) as ImageView
        val original = (background.drawable as BitmapDrawable).bitmap.width
        val width = background.layoutParams.width
        // Travel is the background's width minus the piece's width, the distance the piece can
        // move.
        val travel = width - piece.layoutParams.width
        val captchaId = RegisterFragment::class.java.getDeclaredField("captchaId").let { field ->
            field.isAccessible = true
            field.get(register) as String
        }
        val x = StandInServer.captchaAnswer(captchaId)!!
        // The answer is in bitmap pixels; it is scaled to the shown width and taken as a share of
        // travel out of 1000. With x 50, bitmap 200, width 400 and travel 320 this gives 312.5,
        // which rounds to 313.
        slider.progress = Math.round(x * 1000f * width / (travel.toFloat() * original))
        // Invoking the release listener directly sends the slider's answer.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        // The code exists only once the server has accepted the slider and sent it.
        PracticeEnv.waitFor { StandInServer.vCodeFor(phone) != null }

        page.findViewById<EditText>(R.id.vCodeEt).setText(StandInServer.vCodeFor(phone))
        // The grade picker opens in the activity's window, so its OK button is found there and
        // accepts the picker's default grade.
        page.findViewById<View>(R.id.gradeTv).performClick()
        PracticeEnv.views(users.window.decorView).first { it.id == R.id.pickerOk }.performClick()
        page.findViewById<View>(R.id.privacyImg).performClick()
        page.findViewById<View>(R.id.registerTv).performClick()

        // Kind 2 is used for students, as for the seeded student elsewhere; registration finishes
        // asynchronously, so the test polls for it.
        PracticeEnv.waitFor { StandInServer.store.findAccount(2, phone) != null }
        assertNotNull(StandInServer.store.findAccount(2, phone))
        assertEquals(MainActivity::class.java.name, PracticeEnv.nextStarted()!!.component!!.className)
    }

    @Test
    fun theCodeButtonOffersACodeBeforeAnyWasSent() {
        // as in a new process: no countdown was started (the clock here starts near 0, as a device's just after boot)
        VCodeTextView::class.java.getDeclaredField("lastStartTime").apply { isAccessible = true }.setLong(null, 0L)
        val code = registerPage().supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().first().view!!
                .findViewById<TextView>(R.id.vCodeTv)
        assertEquals("获取验证码", code.text.toString())
        // The button shows the request text and is enabled, so no countdown is running.
        assertTrue(code.isEnabled)
    }

    @Test
    fun theLinkToTheLoginIsColouredAsTheLoginPagesLink() {
        val users = registerPage()

        val link = users.supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().first().view!!
                .findViewById<TextView>(R.id.goLoginTv).text as Spanned
        // single() requires exactly one coloured span in the link text.
        val span = link.getSpans(0, link.length, ForegroundColorSpan::class.java).single()
        assertEquals("登录", link.subSequence(link.getSpanStart(span), link.getSpanEnd(span)).toString())
        assertEquals(users.getColor(R.color.common_color_3185FC), span.foregroundColor)
    }
}
