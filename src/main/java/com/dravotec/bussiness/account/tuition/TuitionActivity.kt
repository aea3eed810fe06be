/*
 * Hosts the tuition screen, a ViewPager whose header and set of pages depend on whether the cached
 * user is VIP. onCreate first injects the routed API and records the launch source in a companion
 * field. It then runs one of two tab setups, each of which builds the adapter and inflates a title
 * stub. Next it restores the adapter state and applies the intent flags that choose the starting
 * page. onNewIntent reapplies only those flags, and onSaveInstanceState writes the adapter state
 * into the bundle.
 */
package com.dravotec.bussiness.account.tuition

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.ViewStub
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudao.pager.RestorableFragmentPagerAdapter
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.widget.YxtitleBar4EM
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.YxTitleBar1b
import org.kodein.di.direct
import org.kodein.di.generic.instance

class TuitionActivity : BaseActivity() {
    /**
     * ARouter.inject in onCreate fills this field, and createFragment uses it, so the injection
     * must run before any page is created.
     */
    @Autowired
    lateinit var tuitionApi: TuitionApi
    private lateinit var tuitionAdapter: TuitionPagerAdapter

    companion object {
        fun getFrom(): Int {
            return sourceFrom
        }

        /**
         * The companion holds this value for every instance, so getFrom returns the "from" extra
         * of the latest onCreate to all pagers. It defaults to FROM_MIME (2).
         */
        private var sourceFrom: Int = 2
        const val FROM_APPOINTMENT = 3
        const val FROM_MIME = 2
        const val FROM_FUDAO = 1
    }

    private fun initStudentTabs() {
        // Type 2 takes the two-page branch of createFragment: the period page at position 0 and
        // the account page at position 1.
        tuitionAdapter = TuitionPagerAdapter(2)

        findViewById<ViewStub>(ViewIds.studentTitleStub).inflate()
        findViewById<YxtitleBar4EM>(ViewIds.titleBar).let { titleBar ->
            titleBar.yxSwitchButton.let { switchButton ->
                switchButton.setButtonClickListener {
                    // The button and the pager stay in step in both directions: an unchecked click
                    // moves to page 1 and a checked click moves to page 0.
                    findViewById<HackyViewPager>(ViewIds.viewPager).setCurrentItem(if (!it) 1 else 0, true)
                }
                findViewById<HackyViewPager>(ViewIds.viewPager).let { pager ->
                    pager.adapter = tuitionAdapter
                    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            // Selecting page 0 checks the button and page 1 unchecks it, so
                            // "checked" always means the first page.
                            switchButton.setChecked(position == 0)
                        }
                    })
                }
            }
        }
    }

    private fun initTitleTabs() {
        // In this header the title text is set directly and there is no switch, so the page
        // changes only by swiping or through initTab.
        tuitionAdapter = TuitionPagerAdapter(1)

        findViewById<ViewStub>(ViewIds.titleStub).inflate()
        findViewById<YxTitleBar1b>(ViewIds.titleBar).let { titleBar ->
            titleBar.titleView.text = "我的学费"
            findViewById<HackyViewPager>(ViewIds.viewPager).let { pager ->
                pager.adapter = tuitionAdapter
            }
        }
    }

    /**
     * The two flags are checked independently. If both are true, routePeriod is applied last and
     * the pager ends on page 0. If neither is set, the current page stays as it is.
     */
    fun initTab(intent: Intent) {
        if (intent.getBooleanExtra("routeTuition", false)) {
            findViewById<HackyViewPager>(ViewIds.viewPager).setCurrentItem(1)
        }
        if (intent.getBooleanExtra("routePeriod", false)) {
            findViewById<HackyViewPager>(ViewIds.viewPager).setCurrentItem(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(LayoutIds.tuitionActivity)
        // This must be set before the tab setup below, because createFragment reads it through
        // getFrom when pages are built.
        sourceFrom = intent.getIntExtra("from", 2)
        if (DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().isVip())
            initTitleTabs()
        else initStudentTabs()
        // This runs after one of the init methods has assigned tuitionAdapter; reading the
        // lateinit field earlier would throw.
        tuitionAdapter.restoreState(savedInstanceState)
        // This is called once the adapter is attached, so setCurrentItem has pages to move to.
        initTab(intent)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored. sourceFrom is not updated here, so the launch source from
        // onCreate stays in effect.
        intent?.let {
            initTab(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // This pairs with restoreState in onCreate.
        tuitionAdapter.saveState(outState)
    }

    // pagerType 1 shows only the account page; any other type shows the period page and the account page
    private inner class TuitionPagerAdapter(private val pagerType: Int)
        : RestorableFragmentPagerAdapter(supportFragmentManager, pagerType) {
        /**
         * In the two-page case, any position above 1 throws IndexOutOfBoundsException.
         */
        override fun createFragment(position: Int): Fragment = when (pagerType) {
            1 -> tuitionApi.newTuitionFragment(0, false)
            else -> when (position) {
                0 -> {
                    if (getFrom() == FROM_APPOINTMENT) {
                        tuitionApi.newLessonPeriod4PhoneFragment(0)
                    } else {
                        if (intent.getBooleanExtra("routePeriod", false)) {
                            tuitionApi.newLessonPeriod4PhoneFragment(0)
                        } else {
                            tuitionApi.newLessonPeriod4PhoneFragment(0)
                        }
                    }
                }
                1 -> tuitionApi.newTuitionFragment(0, false)
                else -> throw IndexOutOfBoundsException()
            }
        }

        override fun attachFragment(position: Int, fragment: Fragment) {
        }
    }

}
