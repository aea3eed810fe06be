/*
 * Covers LessonsPlanDetailActivity from three sides. The first test loads the period packages from
 * AccountDataSource, feeds them to a LessonPlanNoBuyAdapter and clicks position 1 through
 * NoBuyItemClickListener, which starts the detail page. It checks the header, the units list and
 * the feedback page, then buys through the agreement dialog and the subject dialog. Finally it
 * inspects the GoodsInfo handed to the payment page. The second test navigates by ARouter with a
 * GoodsInfo whose packageId is plan-gone and expects a toast and the default view. The third
 * round-trips a PackagePlanDetail through Java serialization.
 */
package com.allalix.fudao.lessonplan.detail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.lesson.fudaoTab.mylessons.LessonPlanNoBuyAdapter
import com.allalix.fudao.lesson.fudaoTab.mylessons.NoBuyItemClickListener
import com.allalix.fudao.lessonplan.feedback.LessonFeedbackActivity
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PointSnapshot
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.dravotec.bussiness.account.cmbcpayment.CMBCGoodsPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * A package not yet bought opens its plan detail (route /fd_lesson/lessonPlanDetailActivity): the
 * package with its subjects, presents, units and feedback from the store (all of it on the feedback
 * page); buying it asks for the agreement, then for one of its subjects, and orders it on the
 * package payment page.
 */
@RunWith(RobolectricTestRunner::class)
class LessonsPlanDetailTest {

    @Before
    fun setUp() {
        // Both calls run before every test: the environment on a phone first, then
        // EventCollector.init2 with the application and false.
        PracticeEnv.start(Device.PHONE)
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
    }

    @Test
    fun aPackageNotBoughtIsOrderedForOneSubjectFromItsPlanDetail() {
        // blockingFirst waits for the data source's first answer, so the package list exists
        // before the adapter gets it. data!! fails the test if that answer carries no data.
        val packages = DataSourceKodeinHolder.module.direct.instance<AccountDataSource>().getPeriodPackages()
                .blockingFirst().data!!.classPackages
        val noBuy = LessonPlanNoBuyAdapter().apply { setNewData(packages) }
        // Position 1 selects the second package. The click is driven directly on the listener, so
        // a bare View stands in for the tapped row.
        NoBuyItemClickListener(noBuy).onItemClick(noBuy, View(RuntimeEnvironment.getApplication()), 1)

        val detail = PracticeEnv.open(LessonsPlanDetailActivity::class.java, PracticeEnv.nextStarted())
        val name = detail.findViewById<TextView>(R.id.planNameTv)
        // The plan name is filled after loading, so the test waits for any text before comparing.
        PracticeEnv.waitFor { name.text.isNotEmpty() }
        assertEquals("高级课包40课时", name.text.toString())
        assertEquals("数学，英语", detail.findViewById<TextView>(R.id.suitSubjectTv).text.toString())
        assertEquals("同步练习册", detail.findViewById<TextView>(R.id.donateTv).text.toString())
        // Ten units: the first five, the first opened on its two projects, and the way to all of them.
        assertEquals(7, detail.findViewById<RecyclerView>(R.id.lessonPlanRv).adapter!!.itemCount)
        // Both the "all units" and "all feedback" entries are shown, since the plan and the
        // feedback each have more than the page lists.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.planAllLl).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.feedbackAllLl).visibility)
        // All the families' feedback opens on a page of its own.
        detail.findViewById<View>(R.id.feedbackAllLl).performClick()
        val feedback = PracticeEnv.open(LessonFeedbackActivity::class.java, PracticeEnv.nextStarted())
        val rows = feedback.findViewById<RecyclerView>(R.id.recyclerView)
        // measure(0, 0) passes unspecified specs, and the 800 by 1600 layout gives the first row
        // room to get a view holder.
        rows.measure(0, 0); rows.layout(0, 0, 800, 1600)
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals("已在辅导学习120天，辅导40课时",
                rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textLearnTime).text.toString())

        detail.findViewById<View>(R.id.buyTv).performClick()
        // clickDialog presses the 同意并购买 button of the agreement dialog. The subject dialog that
        // follows is then the latest dialog.
        PracticeEnv.clickDialog("同意并购买")
        val subjects = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        subjects.measure(0, 0); subjects.layout(0, 0, 800, 800)
        // The second subject in the dialog is picked through its select image before confirming.
        // The order below then carries subject 3.
        subjects.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.selectImage).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmTv).performClick()

        // The payment page is checked only as an intent and is never built.
        val payment = PracticeEnv.nextStarted()!!
        assertEquals(CMBCGoodsPaymentActivity::class.java.name, payment.component!!.className)
        // The goods reach the payment page as a Serializable extra under keyPeriodPackage.
        val goods = payment.getSerializableExtra("keyPeriodPackage") as GoodsInfo
        assertEquals("plan-advanced-40", goods.packageId)
        assertEquals(3, goods.subject)
        // The workbook is posted, so the order asks for an address.
        assertTrue(goods.isNeedAddress)
    }

    @Test
    fun aPackageTheStoreDoesNotSellShowsTheErrorPage() {
        // Navigating by route sends the intent any caller of the route would send. The packageId
        // plan-gone is refused with the toast checked below.
        ARouter.getInstance().build("/fd_lesson/lessonPlanDetailActivity")
                .withSerializable("goodsInfo", GoodsInfo(planId = "plan-standard", packageId = "plan-gone"))
                .navigation()
        val detail = PracticeEnv.open(LessonsPlanDetailActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("课程包不存在或已下架", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.defaultView).visibility)
    }

    @Test
    fun aPlanDetailWithItsSnapshotsIsKeptThroughSerialization() {
        val plan = PackagePlanDetail(name = "高级课包40课时").apply { pointMap["11point"] = PointSnapshot(11, "point", "一次函数的图像") }
        // The plan is written to bytes and read back. Equality of the whole plan and of its
        // pointMap shows that the map entry with its PointSnapshot is kept.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(plan) }.toByteArray()
        val kept = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as PackagePlanDetail
        assertEquals(plan, kept)
        assertEquals(plan.pointMap, kept.pointMap)
    }
}
