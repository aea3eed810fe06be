package com.allalix.fudao.bussiness.account.cmbcpayment

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.account.lessonperiod.PeriodRecordsFragment
import com.allalix.fudao.bussiness.account.payment.BuySuccessActivity
import com.allalix.fudao.bussiness.account.tuition.TuitionFragment
import com.allalix.fudao.lesson.fudaoTab.mylessons.LessonPlanNoBuyAdapter
import com.allalix.fudao.lesson.fudaoTab.mylessons.NoBuyItemClickListener
import com.allalix.fudao.lessonplan.address.ModifyAddressActivity
import com.allalix.fudao.lessonplan.detail.LessonsPlanDetailActivity
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.start.AppStart
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordStyleDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.yxdnaui.YxSwitchButton
import com.allalix.yxdnaui.YxTitleBar1b
import com.allalix.yxdnaui.YxTitleBar3
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravotec.bussiness.account.cmbcpayment.CMBCGoodsPaymentActivity
import com.dravotec.bussiness.account.tuition.TuitionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Seed
import standin.Shop
import standin.StandInServer
import standin.StorePart

/**
 * Buying a lesson package on a phone: the tuition page's lesson-period list shows the order the
 * school made for the family; its pay button opens the package payment page. The balance pays
 * what it can and Alipay the rest: a cancelled Alipay payment is withdrawn and the page stays; a
 * paid one opens the purchase-success page, and once the payment service's notice has come the
 * package's periods are in the account and the order leaves the list. A package that posts a present
 * asks for the shipping address first.
 */
@RunWith(RobolectricTestRunner::class)
class PackagePurchaseTest {

    // The analytics library behind EventCollector puts its crash handler in front on the first event.
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
    }

    @After
    fun tearDown() {
        PayTask.nextResult = null
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    private fun records(periods: PeriodRecordsFragment) =
        (periods.recyclerView.adapter as BaseQuickAdapter<*, *>).data.map { it as TransactionRecord }

    /** From the phone's start, the tuition page's pending order taps 去支付; its payment page is the next started. */
    private fun payPendingOrder(): PeriodRecordsFragment {
        PracticeEnv.start(Device.PHONE)
        // The lesson tab's header opens the tuition page by its route.
        ARouter.getInstance().build("/fd_tuition/tuitionActivity").navigation()
        val tuition = PracticeEnv.open(TuitionActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.waitFor { tuition.supportFragmentManager.fragments.any { it is PeriodRecordsFragment } }
        val periods = tuition.supportFragmentManager.fragments.filterIsInstance<PeriodRecordsFragment>().single()
        PracticeEnv.waitFor { records(periods).size == 3 }
        val pending = records(periods).indexOfFirst { it.recordStyle == PeriodRecordStyleDef.PENDING_ORDER }
        val rv: RecyclerView = periods.recyclerView
        rv.measure(0, 0); rv.layout(0, 0, 800, 1600)
        rv.findViewHolderForAdapterPosition(pending)!!.itemView.findViewById<View>(R.id.pay).performClick()
        return periods
    }

    @Test
    fun aPendingOrderIsPaidByBalanceAndAlipayAfterACancelledTry() {
        val periods = payPendingOrder()
        val page = PracticeEnv.open(CMBCGoodsPaymentActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.idle()
        // The order's remark names the plan before its full-width colon; the balance pays what it can.
        assertEquals("秋季提分计划", page.findViewById<TextView>(R.id.goodsTitle).text.toString())
        assertEquals("￥900.00", page.findViewById<TextView>(R.id.needPay).text.toString())
        val pay = page.findViewById<View>(R.id.pay)
        // Without the agreement ticked nothing is ordered.
        pay.performClick()
        assertEquals("请同意示例教育充值协议!", ShadowToast.getTextOfLatestToast())
        page.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        page.findViewById<View>(R.id.aliPayChannel).performClick()

        pay.performClick()
        PracticeEnv.waitFor { StorePart.pendingPayments(Seed.STUDENT_PHONE).isEmpty() && ShadowToast.shownToastCount() > 1 }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertTrue(StorePart.pendingPayments(Seed.STUDENT_PHONE).isEmpty())
        assertFalse(page.isFinishing)

        PayTask.nextResult = mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
        pay.performClick()
        PracticeEnv.waitFor { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(BuySuccessActivity::class.java.name, PracticeEnv.nextStarted()!!.component!!.className)

        // ¥2,400: ¥1,500 from the balance, ¥900 by Alipay; delivered on the payment service's notice.
        val waiting = StorePart.pendingPayments(Seed.STUDENT_PHONE).single()
        assertEquals(150000, StorePart.feeBalance(Seed.STUDENT_PHONE))
        assertTrue(StorePart.confirmPayment(waiting))
        assertEquals(0, StorePart.feeBalance(Seed.STUDENT_PHONE))
        periods.presenter.refresh()
        PracticeEnv.waitFor { records(periods).none { it.recordStyle == PeriodRecordStyleDef.PENDING_ORDER } }
        assertTrue(records(periods).any { it.amount == 30 && it.remark.contains("秋季提分计划") })
    }

    /** The payment page made again (the pad turned) still closes with the result once paid. */
    @Test
    fun aPaymentPageMadeAgainClosesWithTheResultOncePaid() {
        payPendingOrder()
        val page = Robolectric.buildActivity(CMBCGoodsPaymentActivity::class.java, PracticeEnv.nextStarted()).setup().recreate().get()
        PracticeEnv.idle()
        page.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        page.findViewById<View>(R.id.aliPayChannel).performClick()
        PayTask.nextResult = mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
        page.findViewById<View>(R.id.pay).performClick()
        PracticeEnv.waitFor { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    /**
     * Back from the success page of a purchase made from the lesson-period list, the tuition page's 学费 is the
     * balance and its records under the title's one switch, and so is the page its routeTuition extra opens.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun backFromThePurchaseSuccessPageTheTuitionPagesFeeIsTheBalanceAndItsRecords() {
        PracticeEnv.start(Device.PHONE)
        // The success page by its route, as the contract's last step opens it.
        ARouter.getInstance().build("/fd_tuition/buySuccessActivity").withString("from", "surplus_period").navigation()
        val success = PracticeEnv.open(BuySuccessActivity::class.java, PracticeEnv.nextStarted())
        success.findViewById<YxTitleBar1b>(R.id.titleBar).leftIconView.performClick()
        val back = PracticeEnv.nextStarted()!!
        val tuition = PracticeEnv.open(TuitionActivity::class.java, back)
        PracticeEnv.views(tuition.findViewById(R.id.titleBar)).single { it is TextView && it.text.toString() == "学费" }.performClick()

        for ((activity, name) in listOf(tuition to "tuition_fee",
                PracticeEnv.open(TuitionActivity::class.java, Intent(back).putExtra("routeTuition", true)) to "tuition_fee_routed")) {
            var fee: TuitionFragment? = null
            PracticeEnv.waitFor {
                fee = activity.supportFragmentManager.fragments.filterIsInstance<TuitionFragment>().singleOrNull()
                fee?.view?.findViewById<TextView>(R.id.balanceTv)?.text?.contains("1500.00") == true && fee!!.adapter.data.size == 3
            }
            AppStart.screenshot(activity, name)
            assertEquals(1, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
            assertEquals(1, PracticeEnv.views(activity.window.decorView).count { it is YxSwitchButton })
            assertTrue(fee!!.view!!.findViewById<TextView>(R.id.balanceTv).text.contains("1500.00"))
            assertEquals("学费充值", fee!!.adapter.data.last().remark)
        }
    }

    /**
     * A package that posts a present, ordered with Alipay from the package list: the payment page, and the address page
     * it asks for first with the intent that opened it.
     */
    private fun orderAPresent(): Triple<CMBCGoodsPaymentActivity, Intent, ModifyAddressActivity> {
        PracticeEnv.start(Device.PHONE)
        val packages = DataSourceKodeinHolder.module.direct.instance<AccountDataSource>().getPeriodPackageList(3).blockingFirst().data!!
        val noBuy = LessonPlanNoBuyAdapter().apply { setNewData(packages) }
        NoBuyItemClickListener(noBuy).onItemClick(noBuy, View(RuntimeEnvironment.getApplication()), 1)
        val detail = PracticeEnv.open(LessonsPlanDetailActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.waitFor { detail.findViewById<TextView>(R.id.planNameTv).text.isNotEmpty() }
        detail.findViewById<View>(R.id.buyTv).performClick()
        PracticeEnv.clickDialog("同意并购买")
        val subjects = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        subjects.measure(0, 0); subjects.layout(0, 0, 800, 800)
        subjects.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.selectImage).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmTv).performClick()

        val page = PracticeEnv.open(CMBCGoodsPaymentActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.idle()
        // The detail's ¥4,800 less the balance's ¥1,500.
        assertEquals("￥3300.00", page.findViewById<TextView>(R.id.needPay).text.toString())
        page.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        page.findViewById<View>(R.id.aliPayChannel).performClick()
        page.findViewById<View>(R.id.pay).performClick()

        // No address yet: the address page opens.
        val ask = PracticeEnv.nextStarted()!!
        return Triple(page, ask, PracticeEnv.open(ModifyAddressActivity::class.java, ask))
    }

    /** Fills the address page with a recipient, a phone, the store's first area and [detail]. */
    private fun fillAddress(address: ModifyAddressActivity, detail: String) {
        address.findViewById<EditText>(R.id.valuePeopleEt).setText("李强")
        address.findViewById<EditText>(R.id.valuePhoneEt).setText(Seed.PARENT_PHONE)
        address.findViewById<EditText>(R.id.valueAddressDetailEt).setText(detail)
        address.findViewById<View>(R.id.addressBar).performClick()
        PracticeEnv.waitFor { PracticeEnv.views(address.window.decorView).any { it.id == R.id.pickerOk && it.isShown } }
        PracticeEnv.views(address.window.decorView).first { it.id == R.id.pickerOk }.performClick()
        assertEquals("北京市北京市东城区", address.findViewById<TextView>(R.id.valueAddressEt).text.toString())
    }

    @Test
    fun aPackageWithAPresentIsOrderedWithAnAddressPickedFromTheStoresAreas() {
        val (page, ask, address) = orderAPresent()
        fillAddress(address, "中关村大街1号")
        address.findViewById<YxTitleBar3>(R.id.yxTitlebar).getRightTitleView().performClick()
        PracticeEnv.waitFor { address.isFinishing }
        assertEquals("东城区", Shop.of(StandInServer.store).addresses.values.single()["district"])

        // Confirming the saved address pays: the order waits for the payment service's notice.
        shadowOf(page).receiveResult(ask, shadowOf(address).resultCode, shadowOf(address).resultIntent)
        PayTask.nextResult = mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
        PracticeEnv.clickDialog("确认")
        PracticeEnv.waitFor { page.isFinishing }
        assertEquals(1, StorePart.pendingPayments(Seed.STUDENT_PHONE).size)
    }

    @Test
    fun theAddressPageShowsItsTitleAndSavesFromItsVisibleSaveTitle() {
        val (_, _, address) = orderAPresent()
        PracticeEnv.idle()
        val bar = address.findViewById<YxTitleBar3>(R.id.yxTitlebar)
        assertTrue(bar.getTitleView().isShown && bar.getTitleView().width > 0 && bar.getTitleView().text.isNotEmpty())
        fillAddress(address, "")
        val save = PracticeEnv.views(address.window.decorView)
            .single { it is TextView && it.text.toString() == "保存" && it.isShown && it.width > 0 }
        save.performClick()
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast())
        assertFalse(address.isFinishing)

        address.findViewById<EditText>(R.id.valueAddressDetailEt).setText("中关村大街1号")
        save.performClick()
        PracticeEnv.waitFor { address.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(address).resultCode)
        assertEquals("中关村大街1号", Shop.of(StandInServer.store).addresses.values.single()["detail"])
    }
}
