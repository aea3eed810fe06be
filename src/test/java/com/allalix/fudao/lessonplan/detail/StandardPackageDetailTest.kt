package com.allalix.fudao.lessonplan.detail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.lessonplan.classpackage.RecommendPackageListActivity
import com.allalix.fudao.lessonplan.classpackage.RecommendPackageListFragment
import com.allalix.fudao.lessonplan.protocal.PackageProtocolDialog
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.dravotec.bussiness.account.cmbcpayment.CMBCGoodsPaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * A recommended package opens its detail page (the package, its price, the other packages on
 * sale); buying asks once for the purchase agreement, then the package payment page orders that
 * package at the price the detail shows, less the balance (the payment itself is PackagePurchaseTest's).
 */
@RunWith(RobolectricTestRunner::class)
class StandardPackageDetailTest {

    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PHONE)
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    @Test
    fun aRecommendedPackageIsBoughtFromItsDetailPage() {
        ARouter.getInstance().build("/fd_lesson/recommendPackageListActivity").navigation()
        val listPage = PracticeEnv.open(RecommendPackageListActivity::class.java, PracticeEnv.nextStarted())
        val list = listPage.supportFragmentManager.fragments.filterIsInstance<RecommendPackageListFragment>().single()
        PracticeEnv.waitFor { list.dataListDelegate.data.size == 2 }
        val rv: RecyclerView = list.recyclerView
        rv.measure(0, 0); rv.layout(0, 0, 800, 1600)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val detail = PracticeEnv.open(StandardPackageDetailActivity::class.java, PracticeEnv.nextStarted())
        val page = detail.supportFragmentManager.findFragmentByTag("StandardPackageDetailFragment") as StandardPackageDetailFragment
        // The other package on sale is recommended below; the one on the page is not.
        PracticeEnv.waitFor { page.dataListDelegate.data.size == 1 }
        assertEquals(40, page.dataListDelegate.data.single().classCount)
        assertEquals("20课时", detail.findViewById<TextView>(R.id.planNameTv).text.toString())
        assertEquals("基础20课时", detail.findViewById<TextView>(R.id.levelTv).text.toString())
        assertEquals("¥2000.00", detail.findViewById<TextView>(R.id.priceNowTv).text.toString())
        assertEquals("原价：￥2000.00", detail.findViewById<TextView>(R.id.priceBeforeTv).text.toString())

        // The first purchase asks for the agreement; once agreed, the payment page opens.
        detail.findViewById<View>(R.id.buyTv).performClick()
        val protocol = ShadowDialog.getLatestDialog() as PackageProtocolDialog
        assertNull(PracticeEnv.nextStarted())
        protocol.findViewById<View>(R.id.agreeTv).performClick()
        val payment = PracticeEnv.open(CMBCGoodsPaymentActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.idle()
        // The detail's price: ¥2,000, ¥1,500 from the balance, ¥500 left to pay.
        assertEquals("￥2000.00", payment.findViewById<TextView>(R.id.priceNow).text.toString())
        assertEquals("￥500.00", payment.findViewById<TextView>(R.id.needPay).text.toString())

        // Agreed once, the next purchase goes straight to the payment page.
        detail.findViewById<View>(R.id.buyTv).performClick()
        assertEquals(CMBCGoodsPaymentActivity::class.java.name, PracticeEnv.nextStarted()!!.component!!.className)
    }
}
