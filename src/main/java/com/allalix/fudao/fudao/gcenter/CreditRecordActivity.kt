/*
 * Shows the credit summary screen. A tab strip switches between two CreditIncomesFragment pages:
 * type 1 for credits gained and type 2 for credits used. onCreate wires the pager and tabs and
 * hooks the strategy entry. That entry logs an event and opens CreditStrategyActivity. It then
 * requests the payment brief once to fill the three summary fields.
 */
package com.allalix.fudao.fudao.gcenter

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.lesson.LessonColors
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.datasource.subscribeWithCallbacks
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.withArguments
import org.kodein.di.direct
import org.kodein.di.generic.instance

class CreditRecordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activityCreditRecord)
        findViewById<HackyViewPager>(LessonIds.viewpager).adapter = Adapter()
        findViewById<TabLayout>(LessonIds.tabLayout).setupWithViewPager(findViewById<HackyViewPager>(LessonIds.viewpager))
        // The first color is for unselected tabs and the second for the selected tab.
        findViewById<TabLayout>(LessonIds.tabLayout).setTabTextColors(ContextCompat.getColor(this, LessonColors.tabNormal), ContextCompat.getColor(this, LessonColors.highlight))
        findViewById<TextView>(LessonIds.strategyEntry).setOnClickListener {
            BossLogCollector.instance.logEvent("wd_fdczzx_kgl_click")
            startActivity<CreditStrategyActivity>()
        }

        // The gained total is the sum of current, expired and used credit. For example, 50 + 10 +
        // 40 shows 100, while the used field shows 40 and the remaining field shows 50.
        accountDataSource.loadPaymentBrief()
                .subscribeWithCallbacks(onNext = {
                    findViewById<TextView>(LessonIds.totalCredit).text = "共获取学分:  ${it.credit + it.expiredCredit + it.usedCredit}"
                    findViewById<TextView>(LessonIds.costCredit).text = "已消耗学分:  ${it.usedCredit}"
                    findViewById<TextView>(LessonIds.restCredit).text = it.credit.toString()
                })
                .addTo(compositeDisposable())
    }

    private val accountDataSource: AccountDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<AccountDataSource>()
    }

    inner class Adapter : FragmentPagerAdapter(supportFragmentManager) {
        /**
         * The array order fixes both tab order and fragment type, so position 0 is type 1 and
         * position 1 is type 2.
         */
        private val tabs = arrayOf(
                "获取明细" to { CreditIncomesFragment().withArguments("type" to 1) },
                "消耗明细" to { CreditIncomesFragment().withArguments("type" to 2) }
        )

        override fun getCount(): Int = tabs.size

        /**
         * Each call runs the factory lambda and builds a new fragment. FragmentPagerAdapter only
         * asks for one when the manager holds none for that position.
         */
        override fun getItem(position: Int): Fragment = tabs[position].second()

        override fun getPageTitle(position: Int): CharSequence? = tabs[position].first
    }
}
