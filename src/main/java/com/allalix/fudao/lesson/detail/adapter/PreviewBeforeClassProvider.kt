/*
 * Binds the preview entry row: convert casts the entry to a TimeTableDetail and attaches a
 * PreviewClickListener that holds it. On click the listener logs an event. It then opens the
 * preview-before-class page with the courseware id, the timetable id and flag 2, either as an
 * ARouter activity or as a fragment posted on the EventBus, depending on the DataSource mode.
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
import com.allalix.fudao.lesson.preview.PreviewBeforeClassFragment
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PreviewBeforeClassProvider : BaseItemProvider<LessonDetailInfoMultiEntry, BaseViewHolder>() {
    override fun layout(): Int = LessonLayouts.previewEntryItem

    override fun convert(helper: BaseViewHolder, data: LessonDetailInfoMultiEntry, position: Int) {
        val detail = data.entry as TimeTableDetail
        helper.getView<TextView>(LessonIds.previewEntryButton)
                .setOnClickListener(PreviewClickListener(detail))
    }

    /**
     * Nested rather than inner, so it holds only the detail and no reference to the provider; each
     * bind replaces the previous listener with a new one.
     */
    class PreviewClickListener(private val detail: TimeTableDetail) : View.OnClickListener {
        override fun onClick(v: View?) {
            BossLogCollector.instance.logEvent("kcb_yx_ljlx_click")
            // The let on the class reference does not use its receiver; the result is just the
            // DataSource instance from the Kodein container.
            val bean = DataSource::class.let { DataSourceKodeinHolder.module.direct.instance<DataSource>() }
            // true opens a separate activity, false swaps the page in place
            if (bean.isActivityMode()) {
                val postcard = ARouter.getInstance().build("/fd_lesson/previewbeforeclassactivity")
                postcard.withString("coursewareId", detail.courseware)
                postcard.withString("timeTableId", detail.id)
                postcard.withInt("flag", 2)
                postcard.navigation()
            } else {
                // Both the event tag and the flag differ from the ones ActionListProvider uses for
                // this fragment: flag 2 here against 0 there.
                EventBus.post(CommonPageChangeEvent(PreviewBeforeClassFragment.newInstance(detail.courseware, detail.id, 2), "PreviewBeforeClassFragmentQZ"))
            }
        }

    }

    /**
     * View type 1 ties this provider to its entries in the multi-type adapter.
     */
    override fun viewType(): Int = 1
}
