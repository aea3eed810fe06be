package com.allalix.fudao.lessonplan.classpackage

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.userInfo.UserInfoContainerFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The recommended packages from the user centre's 购买课程 tab (pad): the packages on sale, each
 * under the plan that sells them and the goods numbers of the store's goods list, with the
 * struck-through list price beside the price.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendPackageListTest {

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
    }

    @Test
    fun theBuyLessonTabListsThePackagesOnSale() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val centre = UserInfoContainerFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, centre).commitNow()
        centre.requireView().findViewById<View>(R.id.buyLessonBar).performClick()

        PracticeEnv.waitFor { centre.childFragmentManager.findFragmentById(R.id.rightContainer) is RecommendPackageListFragment }
        val list = centre.childFragmentManager.findFragmentById(R.id.rightContainer) as RecommendPackageListFragment
        PracticeEnv.waitFor { list.dataListDelegate.data.size == 2 }
        val packages = list.dataListDelegate.data
        assertEquals(listOf(20, 40), packages.map(PeriodPackage::classCount))
        assertEquals(listOf("plan-standard", "plan-standard"), packages.map { it.planId })
        assertEquals(listOf(1, 1), packages.map { it.goodsNo })
        // A plan of standard packages (type 2) exchanges through the standard packages' goods.
        assertEquals(listOf(1002, 1002), packages.map { it.exchangeGoodsNo })

        val rv: RecyclerView = list.recyclerView
        rv.measure(0, 0); rv.layout(0, 0, 800, 1600)
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2000.00", first.findViewById<TextView>(R.id.oldPriceTv).text.toString())
        assertEquals("2000.00", first.findViewById<TextView>(R.id.priceTv).text.toString())
        assertEquals("基础20", first.findViewById<TextView>(R.id.gradeTv).text.toString())
    }
}
