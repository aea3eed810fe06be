/*
 * Supplies the smart practice row of the lesson detail list and opens the practice when its entry
 * is tapped. convert casts the row's entry to TimeTableDetail and attaches a click listener that
 * holds it. On click the listener logs an event, resolves DataSource from the Kodein module, and
 * either launches an activity route or builds a fragment route and posts the fragment on EventBus
 * as a page change. Both paths pass the same three string extras.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 智能练习
 */
class SmartPracticeProvider : BaseItemProvider<LessonDetailInfoMultiEntry, BaseViewHolder>() {


    override fun layout(): Int {
        return LessonLayouts.smartPracticeItem
    }

    override fun viewType(): Int {
        // The adapter returns each entry's type as its view type, so only entries whose type is 6
        // are drawn by this provider.
        return 6
    }

    override fun convert(helper: BaseViewHolder, data: LessonDetailInfoMultiEntry, position: Int) {
        // Any entry routed here must hold a TimeTableDetail, or this cast throws a
        // ClassCastException.
        val detail = data.entry as TimeTableDetail
        // A new listener is set on every bind, so a recycled row's click always uses the detail of
        // the entry now shown.
        helper.getView<TextView>(LessonIds.smartPracticeEntry).setOnClickListener(SmartPracticeClickListener(detail))
    }

    private class SmartPracticeClickListener(private val detail: TimeTableDetail) : View.OnClickListener {
        override fun onClick(v: View?) {
            BossLogCollector.instance.logEvent("kcb_znlx_qlx_click")
            // DataSource is looked up on each click rather than cached, so the mode is read at tap
            // time.
            val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
            // Opens the practice as its own activity, otherwise swaps in the fragment
            if (dataSource.isActivityMode()) {
                val card = ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPraticeActivty")
                card.withString("timeTableId", detail.id)
                card.withString("key_of_practice_ype", "capacity")
                card.withString("name", "智能练习")
                // For an activity route, navigation() starts the activity itself.
                card.navigation()
            } else {
                // For a fragment route, navigation() returns the fragment instance without showing
                // it, so it is posted below for the host to display.
                val card = ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPracticeFragment")
                card.withString("timeTableId", detail.id)
                card.withString("key_of_practice_ype", "capacity")
                card.withString("name", "智能练习")
                // The result of navigation() is cast to BaseFragment and throws if it is anything else.
                EventBus.post(CommonPageChangeEvent(card.navigation() as BaseFragment, "PaperPracticeFragment"))
            }
        }

    }
}
