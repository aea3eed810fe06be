/*
 * Runs the pad's pay-then-sign path end to end inside a bare BaseActivity. The centre opens on the
 * period records, the pending order's pay button opens PackageGoodsPaymentFragment, and a queued
 * PayTask result makes the payment succeed. The test then confirms the payment in StorePart
 * itself, opens ContractConfirmFragment by its ARouter route in the right pane, and steps through
 * its child fragments, each shown in contractStepContainer. The default uncaught exception handler
 * and PayTask.nextResult are shared beyond one test, so tearDown puts both back.
 */
package com.allalix.fudao.setting.contract

import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.account.cmbcpayment.PackageGoodsPaymentFragment
import com.allalix.fudao.bussiness.account.lessonperiod.PeriodRecordsFragment
import com.allalix.fudao.bussiness.userInfo.UserInfoContainerFragment
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordStyleDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.Seed
import standin.StorePart

/**
 * On a pad, a package is paid beside the user centre: the account's records open the payment page
 * in the centre's right pane, which closes once paid. Its contract is then confirmed there: the
 * signer's details, the hand-written signature, then the contract itself; the server keeps the
 * signer and no contract waits any more.
 */
@RunWith(RobolectricTestRunner::class)
class ContractConfirmTest {
    /**
     * Captured when the test instance is created, before the case runs, so tearDown can restore
     * it.
     */
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        // Initialises EventCollector before each case, ahead of any page being built.
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
    }

    @After
    fun tearDown() {
        // Clears any queued pay result so it can't answer a later payment.
        PayTask.nextResult = null
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun aPaidPackagesContractIsSignedThroughItsSteps() {
        PracticeEnv.start(Device.PAD)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        // routePeriod makes the centre route to the period records.
        val centre = UserInfoContainerFragment().apply { arguments = Bundle().apply { putBoolean("routePeriod", true) } }
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, centre).commitNow()
        // PeriodRecordsFragment sits three child fragment managers below the centre; this flattens
        // each level and keeps only that type.
        val periodRecords = {
            centre.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .flatMap { it.childFragmentManager.fragments }.filterIsInstance<PeriodRecordsFragment>()
        }
        // Waits until exactly three records are loaded into the adapter.
        PracticeEnv.waitFor { periodRecords().isNotEmpty() && (periodRecords().single().recyclerView.adapter as BaseQuickAdapter<*, *>).data.size == 3 }
        val periods = periodRecords().single()
        val pending = (periods.recyclerView.adapter as BaseQuickAdapter<*, *>).data
            .indexOfFirst { (it as TransactionRecord).recordStyle == PeriodRecordStyleDef.PENDING_ORDER }
        val rv: RecyclerView = periods.recyclerView
        // Without a measure and a layout, no view holders are bound and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 800, 1600)
        rv.findViewHolderForAdapterPosition(pending)!!.itemView.findViewById<View>(R.id.pay).performClick()
        PracticeEnv.waitFor { centre.childFragmentManager.findFragmentById(R.id.rightContainer) is PackageGoodsPaymentFragment }
        val page = centre.childFragmentManager.findFragmentById(R.id.rightContainer) as PackageGoodsPaymentFragment
        PracticeEnv.idle()
        // The agreement box is ticked and Alipay chosen before paying.
        page.requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = true
        page.requireView().findViewById<View>(R.id.aliPayChannel).performClick()
        // The next PayTask call answers with resultStatus 9000, which the page treats as paid, as
        // the 支付成功 toast awaited below shows.
        PayTask.nextResult = mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
        page.requireView().findViewById<View>(R.id.pay).performClick()
        // Paid, the payment page closes beside the user centre.
        PracticeEnv.waitFor { ShadowToast.showedToast("支付成功") }
        PracticeEnv.waitFor { centre.childFragmentManager.findFragmentById(R.id.rightContainer) !is PackageGoodsPaymentFragment }
        assertFalse(centre.childFragmentManager.findFragmentById(R.id.rightContainer) is PackageGoodsPaymentFragment)
        // Paying left one pending payment for the student; confirming it in the store leaves one
        // contract to sign, the second value of contractSigning's pair.
        assertEquals(1, StorePart.pendingPayments(Seed.STUDENT_PHONE).size)
        StorePart.confirmPayment(StorePart.pendingPayments(Seed.STUDENT_PHONE).single())
        assertEquals(1, StorePart.contractSigning(Seed.STUDENT_PHONE).second)

        // Where the payment page's finish leads: the contract host, by its route, with the payment.
        val host = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/fd_setting/contractConfirmFragment")
            .withString("paymentId", "p").navigation() as ContractConfirmFragment
        centre.childFragmentManager.beginTransaction().replace(R.id.rightContainer, host).commitNow()
        val step = { host.childFragmentManager.findFragmentById(R.id.contractStepContainer) }
        // The first step appears in contractStepContainer after the host loads.
        PracticeEnv.waitFor { step() is ConfirmOneFragment }
        PracticeEnv.idle()
        val one = step()!!.view!!
        one.findViewById<EditText>(R.id.nameEt).setText("张a三")
        // The name field drops the Latin letter and keeps only the other characters.
        assertEquals("张三", one.findViewById<EditText>(R.id.nameEt).text.toString())
        one.findViewById<EditText>(R.id.idNumberEt).setText("11010519491231002X")
        one.findViewById<EditText>(R.id.contactAddressEt).setText("北京市")
        one.findViewById<EditText>(R.id.detailAddressEt).setText("朝阳路1号")
        one.findViewById<View>(R.id.nextBtn).performClick()
        PracticeEnv.waitFor { step() is ConfirmTwoFragment }

        // No signature yet: step two stays.
        step()!!.view!!.findViewById<View>(R.id.nextBtn).performClick()
        // Step two refuses to advance without a signature and shows a toast instead.
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast())
        step()!!.view!!.findViewById<View>(R.id.signatureIv).performClick()
        PracticeEnv.waitFor { step() is HandWriteFragment }
        // The drawing view is the handwriting container's first child.
        val pad = step()!!.view!!.findViewById<FrameLayout>(R.id.handWriteContainer).getChildAt(0)
        val now = SystemClock.uptimeMillis()
        // A down at (10, 10) and an up at (60, 30) with the same time make one stroke, which is
        // enough for done to accept a signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60f, 30f, 0))
        step()!!.view!!.findViewById<View>(R.id.doneBtn).performClick()
        // Done returns to step two with the signature, so next now moves on.
        PracticeEnv.waitFor { step() is ConfirmTwoFragment }
        step()!!.view!!.findViewById<View>(R.id.nextBtn).performClick()
        PracticeEnv.waitFor { step() is ConfirmThreeFragment }
        PracticeEnv.idle()
        // Next on the last step submits the contract.
        step()!!.view!!.findViewById<View>(R.id.nextBtn).performClick()

        PracticeEnv.waitFor { ShadowToast.showedToast("协议确认成功") }
        // contractSigning pairs the stored signer's fields with the count of contracts still
        // waiting.
        val (signer, waiting) = StorePart.contractSigning(Seed.STUDENT_PHONE)
        assertEquals(0, waiting)
        assertEquals("张三", signer!!["name"])
        assertEquals("11010519491231002X", signer["idCard"])
        // The detail address is what the server keeps under address.
        assertEquals("朝阳路1号", signer["address"])
    }
}
