/*
 * Binds the class report row. The button reads a ReviewDeatilInfoExt entry, and on click it logs
 * two tracking events. It then opens the report web page for that lesson, or shows a short toast
 * when the report is not ready. The page is one relative path under AppConfig.baseUrl with
 * lessonId, lessonType and mobile=true as query parameters. It opens as a web activity or as a
 * WebViewFragment posted on the EventBus, depending on the DataSource mode.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.fudao.web.WebViewFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ClassReportProvider : BaseItemProvider<LessonDetailInfoMultiEntry, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: LessonDetailInfoMultiEntry, position: Int) {
        val reviewExt = data.entry as ReviewDeatilInfoExt
        helper.getView<TextView>(LessonIds.classReportButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Both events are sent on every click, before the readiness check, so
                        // clicks on a report that is not ready are counted too.
                        BossLogCollector.instance.logModuleEvent("fx_kcxq_skbg_click", "kcxq", reviewExt.detailReviewInfo.lessonId)
                        EventCollector.instance.track("kf_cz_kcxq_Bskbg")
                        val detailReviewInfo = reviewExt.detailReviewInfo

                        // When isFdReportReady is false nothing is opened and only the toast
                        // appears.
                        if (detailReviewInfo.isFdReportReady){

                            val bean = DataSourceKodeinHolder.module.direct.instance<DataSource>()
                            // true opens a separate activity, false swaps the page in place
                            if (bean.isActivityMode()){
                                // For example, lessonId 42 and lessonType 1 give
                                // /classReport.html?lessonId=42&lessonType=1&mobile=true; the
                                // values are inserted as they are, with no URL encoding.
                                mContext.startActivity(WebIntentFactory.createWebIntent(mContext,AppConfig.baseUrl,"上课报告","/classReport.html?lessonId=${detailReviewInfo.lessonId}&lessonType=${detailReviewInfo.lessonType}&mobile=true"))
                            }else{
                                val fragment = WebViewFragment.newInstance("上课报告",AppConfig.baseUrl,"/classReport.html?lessonId=${detailReviewInfo.lessonId}&lessonType=${detailReviewInfo.lessonType}&mobile=true",true)
                                // The cast lets the WebViewFragment be carried as a BaseFragment
                                // in the page change event.
                                EventBus.post(CommonPageChangeEvent(fragment as BaseFragment, "WebViewFragment"))
                            }

                        }else{
                            Toast.makeText(mContext, "暂无报告", Toast.LENGTH_SHORT).show()
                        }

                    }
                })

    }

    override fun layout(): Int = LessonLayouts.classReportItem

    /**
     * View type 5 ties this provider to the review entries in the multi-type adapter.
     */
    override fun viewType(): Int = 5
}
