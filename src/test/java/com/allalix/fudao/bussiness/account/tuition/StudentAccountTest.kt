/*
 * Hosts the student account fragment from TuitionApi in a bare BaseActivity on the pad setup and
 * drives its recharge and its lesson-period records. openPaymentPage pages the account to index 1,
 * taps chargeBtn and opens the PaymentActivity that the tap started. pay picks the channel, types
 * the amount and confirms. PayTask.nextResult decides what the payment returns: left null, the
 * first try fails and is withdrawn; set to status 9000, it succeeds. The balance is read from
 * StorePart and grows only after confirmPayment, and tearDown clears nextResult and restores the
 * crash handler so each test starts alike.
 */
package com.allalix.fudao.bussiness.account.tuition

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.PaymentRefreshHelper
import com.allalix.fudao.bussiness.account.lessonperiod.PeriodRecordsFragment
import com.allalix.fudao.bussiness.account.lessonperiod.perioddetail.PeriodDetailsFragment
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.fudao.api.getService
import com.allalix.fudao.api.tuition.TuitionApi
import com.dravotec.bussiness.account.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Seed
import standin.StorePart

/**
 * The student account (what the account provider gives a student), recharging from its tuition
 * page (pad): the charge button opens the payment page; Alipay's stand-in answers "cancelled", so the
 * app withdraws the payment; when the test makes it answer "paid", the page closes as paid and the
 * balance grows once the payment service's notice has come. The amount and the channel are checked
 * before any request. A lesson-period record opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class StudentAccountTest {

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        // As the application's start does.
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
    }

    // The analytics library behind EventCollector puts its crash handler in front on the first event;
    // the tests after this one keep the JVM's.
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        // A paid answer left here would make a later test's first payment succeed.
        PayTask.nextResult = null
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    private fun openPaymentPage(): PaymentActivity {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // What the account tab asks the tuition provider for, for a student.
        val account = getService(TuitionApi::class.java).newStudentAccountFragment(0, false, false)
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, account).commitNow()
        account.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        PracticeEnv.idle()
        // chargeBtn is looked up in the host's whole tree, not in the fragment's view.
        host.findViewById<View>(R.id.chargeBtn).performClick()
        return PracticeEnv.open(PaymentActivity::class.java, PracticeEnv.nextStarted())
    }

    /**
     * Each channel tap toggles it, so calling this twice with alipay true leaves no channel
     * chosen.
     */
    private fun pay(page: PaymentActivity, yuan: String, alipay: Boolean = true) {
        if (alipay) page.findViewById<View>(R.id.aliPayChannel).performClick()
        page.findViewById<EditText>(R.id.moneyEdit).setText(yuan)
        page.findViewById<View>(R.id.confirmPayBtn).performClick()
    }

    @Test
    fun aCancelledAlipayPaymentIsWithdrawnAndAPaidOneClosesThePageAndFillsTheBalance() {
        val before = StorePart.feeBalance(Seed.STUDENT_PHONE)
        val page = openPaymentPage()

        pay(page, "100")
        // The toast and the withdrawal come separately, so each has its own wait.
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() == "充值失败" }
        PracticeEnv.waitFor { StorePart.pendingPayments(Seed.STUDENT_PHONE).isEmpty() }
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast())
        assertTrue(StorePart.pendingPayments(Seed.STUDENT_PHONE).isEmpty())
        assertFalse(page.isFinishing)

        PayTask.nextResult = mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
        // Taps confirm directly, not through pay(), which would tap the channel again and deselect
        // it; the amount 100 stays in the field.
        page.findViewById<View>(R.id.confirmPayBtn).performClick()
        PracticeEnv.waitFor { page.isFinishing }
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(PaymentRefreshHelper.INSTANCE.isPaymentNeedRefresh)

        val waiting = StorePart.pendingPayments(Seed.STUDENT_PHONE)
        assertEquals(1, waiting.size)
        // The balance is unchanged because the paid payment waits for the payment service's
        // notice.
        assertEquals(before, StorePart.feeBalance(Seed.STUDENT_PHONE))
        assertTrue(StorePart.confirmPayment(waiting.single()))
        // 100 yuan shows up as 10000, so the balance counts in hundredths of a yuan.
        assertEquals(before + 10000, StorePart.feeBalance(Seed.STUDENT_PHONE))
    }

    @Test
    fun aBlankOrZeroAmountOrNoChannelIsRefusedBeforeAnyPayment() {
        val page = openPaymentPage()
        // With a blank amount and no channel, the amount is checked first.
        pay(page, "", alipay = false)
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast())
        // Zero counts as no amount, even with a channel now chosen.
        pay(page, "0", alipay = true)
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast())
        // The channel chosen above is tapped again: it is deselected.
        pay(page, "50", alipay = true)
        assertEquals("请选择支付方法", ShadowToast.getTextOfLatestToast())
        PracticeEnv.idle()
        // None of the three tries made a pending payment.
        assertTrue(StorePart.pendingPayments(Seed.STUDENT_PHONE).isEmpty())
    }

    @Test
    fun aBoughtPeriodRecordShowsTheBoughtPeriodsInItsDetail() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val account = getService(TuitionApi::class.java).newStudentAccountFragment(android.R.id.content, false, false)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, account).commitNow()
        var records: PeriodRecordsFragment? = null
        PracticeEnv.waitFor {
            // The records page is a grandchild of the account fragment, so both levels of child
            // managers are searched, afresh on each poll.
            records = account.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<PeriodRecordsFragment>().firstOrNull()
            (records?.recyclerView?.adapter as BaseQuickAdapter<*, *>?)?.data?.isNotEmpty() == true
        }
        val rv = records!!.recyclerView
        // The RecyclerView is measured and laid out so it binds holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 800, 1600)
        // The record with amount 10 is the one whose detail is checked; if there is none,
        // indexOfFirst gives -1 and the holder lookup fails.
        val bought = (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as TransactionRecord).amount == 10 }
        rv.findViewHolderForAdapterPosition(bought)!!.itemView.performClick()
        var levels: TextView? = null
        PracticeEnv.waitFor {
            // The detail fragment is looked for in the host's own manager, not the account's.
            levels = host.supportFragmentManager.fragments.filterIsInstance<PeriodDetailsFragment>().firstOrNull()?.view?.findViewById(R.id.levelsTv)
            levels?.text?.isNotEmpty() == true
        }
        assertEquals("基础10课时", levels!!.text.toString())
    }
}
