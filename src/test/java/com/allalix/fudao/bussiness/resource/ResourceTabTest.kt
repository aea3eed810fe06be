/*
 * Drives the home screen's resource tab inside a plain BaseActivity shown through MessageEnv,
 * logged in as the seeded teacher before each test. resourceTab installs the pad main layout,
 * configures the tab bar, selects the resource tab and idles the main looper so the tab's
 * fragments attach. Tests lay the window out at the size the landscape qualifier declares. They
 * then check the listed titles, the tab strip's clicks after a page change, and where the strip
 * ends.
 */
package com.allalix.fudao.bussiness.resource

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.View
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.message.MessageEnv
import com.allalix.fudao.resource.list.MyCollectionFragment
import com.allalix.fudao.resource.list.MyPictureFragment
import com.allalix.fudao.resource.widget.tablayout.SimpleTabLayout
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.Seed

/**
 * The home screen's resource tab: the teacher's library as ResourceApi gives it to the
 * tab, with the pictures and the collection listed from the stand-in's library.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ResourceTabTest {

    private val env = MessageEnv()

    @Before
    fun setUp() {
        env.start()
        val users = DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
        // The login must succeed before any tab is built, since the lists are the logged-in
        // teacher's; comparing data with true fails on both false and null.
        assertTrue(users.login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst().data == true)
    }

    @After
    fun tearDown() = env.stop()

    /**
     * Depth first, each fragment followed by its own children, so fragments nested inside the
     * pager's pages are found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The home's resource tab, selected in the pad's main layout. */
    private fun resourceTab(): BaseActivity {
        val activity = env.show(Robolectric.buildActivity(BaseActivity::class.java))
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(false)
        tabBar.selectTab(R.id.resourceTab)
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun BaseActivity.layout() {
        // Measuring and laying out the decor view at exactly 1280x800, matching the Config
        // qualifier, gives the views real widths and screen positions.
        window.decorView.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        window.decorView.layout(0, 0, 1280, 800)
    }

    @Test
    fun theTabListsTheTeachersPicturesAndCollection() {
        val activity = resourceTab()
        fun layout() = activity.layout()
        // Compares the exact class, not instanceof, so asking for MyCollectionFragment skips its
        // MyPictureFragment subclass; fragments without a view are left out.
        fun titlesOf(type: Class<out MyCollectionFragment>) = activity.supportFragmentManager.all()
                .filter { it.javaClass == type && it.view != null }
                .flatMap { (it as MyCollectionFragment).adapter.data.map { item -> item.title } }

        // the seeded pictures that no other test removes
        env.await("the pictures") { layout(); titlesOf(MyPictureFragment::class.java).contains("错题截图") }

        // Index 2 moves the pager to the page whose MyCollectionFragment is awaited next.
        activity.findViewById<ViewPager>(ResourceIds.viewPagerId).currentItem = 2
        env.await("the collection") { layout(); titlesOf(MyCollectionFragment::class.java).contains("二次函数讲义") }
        // none() also passes on an empty list, so only the await above proves that the collection
        // had loaded.
        assertTrue(titlesOf(MyCollectionFragment::class.java).none { it == "期中复习提纲" })
    }

    @Test
    fun aTapOnTheFirstTabAfterASwipeShowsItsPage() {
        val activity = resourceTab()
        val pager = activity.findViewById<ViewPager>(ResourceIds.viewPagerId)
        pager.currentItem = 2
        activity.findViewById<SimpleTabLayout>(ResourceIds.tabLayoutId).getChildAt(0).performClick()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun theLastTabEndsWhereTheSearchIconStarts() {
        val activity = resourceTab()
        activity.layout()
        val tabs = activity.findViewById<SimpleTabLayout>(ResourceIds.tabLayoutId)
        // the last of the tabs, 全部
        val last = tabs.getChildAt(tabs.childCount - 1)
        fun left(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[0]
        // The last tab's right edge may touch the search icon's left edge but never pass it.
        assertTrue(left(last) + last.width <= left(activity.findViewById(ResourceIds.searchIvId)))
    }
}
