/*
 * Opens the customer-service chat dialog through KefuHelper on a BaseActivity shown by MessageEnv,
 * then clicks the chat's complaint button, found by its text. It then drives the complaint dialog.
 * An empty submit keeps the dialog open and records no order in KefuPart. A filled submit records
 * one order whose first field holds the typed text, and a thank-you toast follows.
 */
package com.allalix.fudao.common.kefu

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.message.MessageEnv
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.KefuPart

/**
 * Customer service: the chat opened for the user, its complaint button, and a complaint
 * sent as a signed work order; an empty complaint is not sent.
 */
@RunWith(RobolectricTestRunner::class)
class KefuHelperTest {

    private val env = MessageEnv()

    @Before
    fun setUp() {
        env.start()
    }

    @After
    fun tearDown() = env.stop()

    /**
     * Depth-first search for the first TextView whose text equals the given text; it returns null
     * when none matches, which the !! at the call turns into a failure.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun aComplaintFromTheChatIsSentAsAWorkOrder() {
        val activity = env.show(Robolectric.buildActivity(BaseActivity::class.java))
        KefuHelper.showComplaintDialog(activity, AppConfig.appId, "李同学", "student01")
        // The chat is the customer-service library's (a stand-in here); its complaint button calls back.
        ShadowDialog.getLatestDialog().window!!.decorView.withText("投诉")!!.performClick()

        val complaint = ShadowDialog.getLatestDialog()
        complaint.findViewById<TextView>(R.id.complaintSubmitTv).performClick()
        assertTrue(complaint.isShowing)
        assertTrue(KefuPart.orders.isEmpty())

        complaint.findViewById<EditText>(R.id.complaintContentEt).setText("老师上课迟到了十分钟")
        complaint.findViewById<TextView>(R.id.complaintSubmitTv).performClick()
        env.await("the work order") { KefuPart.orders.isNotEmpty() }
        // single() fails if more than one order was recorded, so the earlier empty submit must
        // have left none.
        val fields = KefuPart.orders.single().order.getAsJsonArray("fields")
        assertEquals("老师上课迟到了十分钟", fields[0].asJsonObject.get("value").asString)
        env.await("the thanks") { ShadowToast.getTextOfLatestToast()?.startsWith("感谢您的反馈与投诉") == true }
    }
}
