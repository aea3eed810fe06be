/*
 * Reaches the growth page through the purchase-success page: its growth button records an intent
 * that PracticeEnv opens as MainActivity, whose page container then holds GrowthContainerFragment.
 * The container hosts either a GrowthSubjectPlanFragment, tagged GrowthPlanFragment, or a
 * GrowthNoPlanFragment, depending on whether the logged-in student has a plan. Tests read the plan
 * fragment's GrowthPlanAdapter and header and follow clicks into GrowthAllStudyPlanActivity and
 * CapsuleDetailActivity. For a student without a plan, one is granted in the StandInServer store
 * and the container is resumed.
 */
package com.allalix.fudao.container

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.account.payment.BuySuccessActivity
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.capsule.CapsuleDetailActivity
import com.allalix.fudao.plan.GrowthNoPlanFragment
import com.allalix.fudao.plan.GrowthSubjectPlanFragment
import com.allalix.fudao.plan.adapter.GrowthPlanAdapter
import com.allalix.fudao.plan.study.GrowthAllStudyPlanActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.GrowthPart
import standin.Seed
import standin.StandInServer

/**
 * The growth page, as the purchase-success page's growth button opens it on the home screen:
 * the plan's capsules by state, a capsule opening its detail, the header's cards with their counts
 * whole; a student without a plan is asked to get one, and the plan shows once it is got.
 */
@RunWith(RobolectricTestRunner::class)
class GrowthPageTest {

    @Before
    fun setUp() {
        PracticeEnv.start()
    }

    private fun openGrowthPage(): GrowthContainerFragment {
        val bought = Robolectric.buildActivity(BuySuccessActivity::class.java).setup().get()
        bought.findViewById<TextView>(R.id.growUpTv).performClick()
        val main = PracticeEnv.open(MainActivity::class.java, PracticeEnv.nextStarted())
        // The container fragment is attached only after MainActivity starts, so it is polled for
        // before the cast below.
        PracticeEnv.waitFor { main.supportFragmentManager.findFragmentById(R.id.pageContainer) is GrowthContainerFragment }
        return main.supportFragmentManager.findFragmentById(R.id.pageContainer) as GrowthContainerFragment
    }

    @Test
    fun theBoughtPageOpensTheGrowthPageWhoseCapsulesOpenTheirDetail() {
        val growth = openGrowthPage()
        PracticeEnv.waitFor { growth.childFragmentManager.findFragmentByTag("GrowthPlanFragment") != null }
        val plan = growth.childFragmentManager.findFragmentByTag("GrowthPlanFragment") as GrowthSubjectPlanFragment
        val list = plan.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as GrowthPlanAdapter
        // Nothing started yet: the "studying" tab (shown first) is empty, "not started" holds the
        // plan's three capsules.
        PracticeEnv.waitFor { plan.requireView().findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing.not() }
        // Waiting for the refresh to stop and then idling lets the first load land, so the empty
        // check below can't pass on a list that is still filling.
        PracticeEnv.idle()
        assertTrue(adapter.data.isEmpty())
        // This header tab switches the adapter's data to the capsules that are not started, in the
        // plan's order.
        adapter.headerLayout.findViewById<TextView>(R.id.unStudyTv).performClick()
        PracticeEnv.waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("数学同步学习胶囊", "数学查漏补缺胶囊", "数学考试爆破胶囊"), adapter.data.map { it.name })
        PracticeEnv.waitFor { growth.requireView().findViewById<TextView>(R.id.studyDayTv).text.isNotEmpty() }
        assertTrue(growth.requireView().findViewById<TextView>(R.id.studyDayTv).text.endsWith("天"))

        adapter.headerLayout.findViewById<TextView>(R.id.jumpAllPlanTv).performClick()
        val all = PracticeEnv.open(GrowthAllStudyPlanActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.waitFor { all.findViewById<android.support.design.widget.TabLayout>(R.id.tabLayout).tabCount == 1 }
        assertEquals("数学", all.findViewById<android.support.design.widget.TabLayout>(R.id.tabLayout).getTabAt(0)!!.text.toString())
        // Its page draws the plan: the score header and the three capsules.
        val plans = all.findViewById<RecyclerView>(R.id.allPlanRecycler)
        // The adapter count is awaited first; the 800x1600 layout that follows creates the views,
        // so childCount can match it.
        PracticeEnv.waitFor { (plans.adapter?.itemCount ?: 0) == 4 }
        plans.measure(0, 0); plans.layout(0, 0, 800, 1600)
        assertEquals(4, plans.childCount)

        list.measure(0, 0); list.layout(0, 0, 800, 2400)
        // headerLayoutCount skips the adapter's header rows, so +1 is the second capsule, the one
        // whose id and type are checked below.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val detail = PracticeEnv.nextStarted()!!
        assertEquals(CapsuleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("102", detail.getStringExtra("key_capsule_id"))
        assertEquals("查漏补缺胶囊", detail.getStringExtra("key_capsule_type"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHeadersMissionCardsShowTheirCountsWhole() {
        val growth = openGrowthPage()
        PracticeEnv.waitFor { growth.childFragmentManager.findFragmentByTag("GrowthPlanFragment") != null }
        val plan = growth.childFragmentManager.findFragmentByTag("GrowthPlanFragment") as GrowthSubjectPlanFragment
        val banner = (plan.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as GrowthPlanAdapter).headerLayout.findViewById<View>(R.id.xBanner)
        // A lambda, so each call collects the banner's current finish and target count views in
        // view-tree order.
        val counts = { PracticeEnv.views(banner).filter { it.id == R.id.finishCountTv || it.id == R.id.targetCountTv }.map { it as TextView } }
        PracticeEnv.waitFor { counts().map { it.text.toString() } == listOf("0/个", "8/个", "0/个", "6/个") }
        PracticeEnv.idle()
        // Each card's counts take their whole line inside the banner (the title's art leaves them room).
        counts().forEach { assertTrue(it.text.toString(), it.isShown && it.layout != null && it.height >= it.layout.height) }
    }

    @Test
    fun withoutAPlanThePageAsksToGetOneAndShowsThePlanOnceGot() {
        // Cookies are cleared before logging in through UsersService as student02, so the page
        // loads for that account.
        NetConfig.clearCookies()
        val login = ServiceFactory.create(UsersService::class.java).login(LoginParam(2, "student02", Seed.PASSWORD)).blockingFirst()
        assertTrue(login.msg, login.success)
        val growth = openGrowthPage()
        PracticeEnv.idle()
        val noPlan = growth.childFragmentManager.findFragmentById(R.id.container) as GrowthNoPlanFragment
        assertEquals("立即获取", noPlan.requireView().findViewById<TextView>(R.id.getPlanBtn).text.toString())

        // The plan is got outside the app (the mini program); coming back to the page shows it.
        val student = StandInServer.store.findAccount(2, "student02")!!
        // The plan is granted directly in the server's store under the account's id; nothing in
        // the app is told about it.
        GrowthPart.grantPlan(StandInServer.store, student.id, "英语")
        // Calling onResume by hand stands for coming back to the page, which must make the
        // container swap its child to the plan fragment.
        growth.onResume()
        PracticeEnv.waitFor { growth.childFragmentManager.findFragmentById(R.id.container) is GrowthSubjectPlanFragment }
    }
}
