/*
 * Binds the timetable preview row from a TimeTableInfoExt: the button label depends on preEver.
 * Its click listener logs an event and then branches on the course classification. "精准同步课" opens
 * the preview-before-class page with flag 0, and every other value opens the knowledge page. Each
 * destination is reached through an ARouter path or a fragment posted on the EventBus, as the
 * DataSource mode decides at click time.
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
import com.allalix.fudao.lesson.preview.KnowledgeCollusionFragment
import com.allalix.fudao.lesson.preview.PreviewBeforeClassFragment
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfoExt
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class TimeTableInfoProvider : BaseItemProvider<LessonDetailInfoMultiEntry, BaseViewHolder>() {
    override fun layout(): Int {
        return LessonLayouts.timeTablePreviewItem
    }

    override fun convert(helper: BaseViewHolder, data: LessonDetailInfoMultiEntry, position: Int) {
        val ext = data.entry as TimeTableInfoExt
        helper.getView<TextView>(LessonIds.timeTablePreviewButton)
                .apply {
                    // preEver true shows "再次预习" and false shows "立即预习"; the text is set on every
                    // bind so a recycled row never keeps the previous label.
                    text = if (ext.preEver) "再次预习" else "立即预习"
                    setOnClickListener(TimeTableInfoClickListener(ext))
                }



    }

    /**
     * Nested, so it keeps only the entry it was built with; each bind attaches a fresh instance.
     */
    class TimeTableInfoClickListener(private val ext: TimeTableInfoExt) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Logs the same event name as PreviewBeforeClassProvider, before either branch runs.
            BossLogCollector.instance.logEvent("kcb_yx_ljlx_click")
            // Exact string match; any other classification, including an empty one, takes the else
            // branch.
            if (ext.timeTableInfo.courceClassfiy == "精准同步课") {
                val bean = DataSourceKodeinHolder.module.direct.instance<DataSource>()
                // true opens a separate activity, false swaps the page in place
                if (bean.isActivityMode()) {
                    val postcard = ARouter.getInstance().build("/fd_lesson/previewbeforeclassactivity")
                    postcard.withString("coursewareId", ext.timeTableInfo.courseware)
                    postcard.withString("timeTableId", ext.timeTableInfo.id)
                    postcard.withInt("flag", 0)
                    postcard.navigation()
                } else {
                    EventBus.post(CommonPageChangeEvent(PreviewBeforeClassFragment.newInstance(ext.timeTableInfo.courseware, ext.timeTableInfo.id, 0), "PreviewBeforeClassFragmentQZ"))
                }

            } else {
                val bean = DataSourceKodeinHolder.module.direct.instance<DataSource>()
                if (bean.isActivityMode()) {
                    val postcard = ARouter.getInstance().build("/fd_lesson/knowledgeCollusionActivity")
                    postcard.withString("coursewareId", ext.timeTableInfo.courseware)
                    // In activity mode both ids are passed, while the fragment route below
                    // receives only the courseware id.
                    postcard.withString("timeTableId", ext.timeTableInfo.id)
                    postcard.navigation()
                } else {
                    EventBus.post(CommonPageChangeEvent(KnowledgeCollusionFragment.newInstance(ext.timeTableInfo.courseware), "KnowledgeCollusionFragment"))
                }
            }
        }

    }

    /**
     * View type 2 ties this provider to the timetable info entries in the multi-type adapter.
     */
    override fun viewType(): Int = 2
}
