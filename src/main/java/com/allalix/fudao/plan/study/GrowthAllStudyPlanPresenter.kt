/*
 * Loads subject info and a single growth plan from SmartPlansDataSource and hands the results to
 * the view, with a progress indicator around each request. Before a plan reaches the view, each of
 * its modules gets a type code and three styled description strings. Both onError and onFail show
 * the same error page.
 */
package com.allalix.fudao.plan.study

import android.graphics.Typeface
import com.allalix.fudao.lesson.R
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource

import org.kodein.di.direct
import org.kodein.di.generic.instance

class GrowthAllStudyPlanPresenter(
        override val view: GrowthAllStudyPlanContract.View,
        private val smartPlansDataSource: SmartPlansDataSource = DataSourceKodeinHolder.module.direct.instance()
) : GrowthAllStudyPlanContract.Presenter {

    override fun load() {
        view.showProgress()
        smartPlansDataSource.subjectInfo().uiSubscribeBy(
                onFinally = {
                    view.dismissProgress()
                },
                onError = {
                    view.showErrorPage()
                },
                onFail = {
                    view.showErrorPage()
                },
                onNext = {
                    view.setSubjectInfo(it)
                })
    }

    /**
     * showLoading gates both showProgress and dismissProgress, so a quiet reload never dismisses a
     * progress indicator it didn't show.
     */
    override fun loadPlan(id: String, showLoading: Boolean) {
        if (showLoading) {
            view.showProgress()
        }
        smartPlansDataSource.growthEvolution(id)
                .map {
                    // A response with null data passes through unchanged. Otherwise the modules
                    // are mutated in place before onNext sees them.
                    it.data?.let { growingDetail ->
                        growingDetail.modules.forEach {
                            // Order matters: learnStatus "pre" gives 1 even when tags is empty,
                            // and only non-"pre" modules with no tags get 2.
                            it.type = when {
                                it.learnStatus == "pre" -> {
                                    1
                                }
                                it.tags.isEmpty() -> {
                                    2
                                }
                                else -> {
                                    0
                                }
                            }
                            it.missionDec = makeCapsuleDec("任务进度：", "/${it.missionCount}", it.missionFinish)
                            // correctRate is scaled by 100 and truncated by toInt, so 0.857 shows
                            // as 85%.
                            it.correctRateDec = makeCapsuleDec("正确率：", "%", (it.correctRate * 100).toInt())
                            it.knowledgeDec = makeCapsuleDec("知识点：", "个", it.knowledgeCount)
                        }
                    }
                    it
                }
                .uiSubscribeBy(
                        onFinally = {
                            if (showLoading) {
                                view.dismissProgress()
                            }
                        },
                        onError = {
                            view.showErrorPage()
                        },
                        onFail = {
                            view.showErrorPage()
                        },
                        onNext = {
                            view.setCapsuleInfo(it)
                        }
                )
    }

    /**
     * The prefix stays plain, and the number and suffix are bold at sizes T06 and T02. For
     * example, ("任务进度：", "/10", 3) gives "任务进度：3/10".
     */
    private fun makeCapsuleDec(prefix: String, suffix: String, num: Int): CharSequence =
            build {
                addText(prefix)
                style(Typeface.BOLD) {
                    absoluteSize(view.context().resources.getDimension(R.dimen.T06)) {
                        addText(num.toString())
                    }
                    absoluteSize(view.context().resources.getDimension(R.dimen.T02)) {
                        addText(suffix)
                    }
                }
            }
}
