/*
 * Loads a growth plan's header cards and then its capsule list from SmartPlansDataSource, turning
 * raw counts into styled text before handing them to the view. loadHeaderCards stores the plan id,
 * shows the refresh indicator and, on success, calls loadCapsuleInfo, so the capsule request is
 * made with that id. The view is told to finish refreshing either when header loading fails or
 * when the capsule load ends. fetchGrowthMissions gives zero-valued placeholder cards built the
 * same way as the real ones.
 */
package com.allalix.fudao.plan

import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthMissionData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import com.allalix.fudao.lesson.R
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import android.support.v4.content.ContextCompat
import java.text.DecimalFormat

class GrowthPlanPresenter(override val view: GrowthPlanContract.View,
                          private val smartPlansDataSource: SmartPlansDataSource = DataSourceKodeinHolder.module.direct.instance()) : GrowthPlanContract.Presenter {

    /**
     * Stays empty until loadHeaderCards runs, so calling loadCapsuleInfo first requests capsules
     * with an empty plan id.
     */
    private var currentPlanId: String = ""

    private val format: DecimalFormat by lazy { DecimalFormat("00") }

    override fun loadCapsuleInfo(status: String) {
        // Each capsule's three description fields are filled in place inside map, and the same
        // result object is passed on.
        val observable = smartPlansDataSource.getCapsuleLearns(currentPlanId, status).map {
            it.data?.forEach { capsuleInfo ->
                capsuleInfo.missionDec = makeCapsuleDec("任务进度：", "/${capsuleInfo.missionCount}", capsuleInfo.missionFinish)
                // toInt truncates, so a correctRate of 0.857 shows as 85, not 86.
                capsuleInfo.correctRateDec = makeCapsuleDec("正确率：", "%", (capsuleInfo.correctRate * 100).toInt())
                capsuleInfo.knowledgeDec = makeCapsuleDec("知识点：", "个", capsuleInfo.knowledgeCount)
            }
            it
        }
        // On success the refresh indicator is ended only here, because loadHeaderCards' onNext
        // does not call finishRefresh.
        observable.uiSubscribeBy(onError = {
            view.setCapsuleInfo(null)
        }, onFinally = {
            view.finishRefresh()
        }, onFail = {
            view.setCapsuleInfo(null)
        }, onNext = { view.setCapsuleInfo(it) })
    }

    override fun loadHeaderCards(id: String, fetchStatus: String) {
        currentPlanId = id
        view.showRefresh()
        val observable = smartPlansDataSource.getGrowingDetail(id).map { growingDetail ->
            val cards = growingDetail.data?.let {
                val list = mutableListOf<GrowthMissionData>()
                val missionTask = GrowthMissionData("任务目标", it.missionFinish, it.missionCount).also { data ->
                    data.progress = if (data.targetCount == 0) 0 else format.format((data.doneCount * 1f / data.targetCount * 100)).toInt()
                    data.doneDec = makeCardDec(data.doneCount)
                    data.targetDec = makeCardDec(data.targetCount)
                }
                list.add(missionTask)

                val knowledgeTask = GrowthMissionData("学习知识点目标", it.knowledgeFinish, it.knowledgeCount).also { data ->
                    data.progress = if (data.targetCount == 0) 0 else format.format((data.doneCount * 1f / data.targetCount * 100)).toInt()
                    data.doneDec = makeCardDec(data.doneCount)
                    data.targetDec = makeCardDec(data.targetCount)
                }
                list.add(knowledgeTask)
                list
            }
            // A missing data field becomes an empty card list, and onNext then leaves the current
            // header cards as they are.
            HfsResult(growingDetail.code, growingDetail.msg, growingDetail to (cards ?: emptyList<GrowthMissionData>()))
        }
        observable.uiSubscribeBy(onError = {
            view.finishRefresh()
            view.setCapsuleInfo(null)
            view.showFakeHeaderCard()
        }, onFail = {
            view.finishRefresh()
            view.setCapsuleInfo(null)
            view.showFakeHeaderCard()
        }, onNext = {
            loadCapsuleInfo(fetchStatus)
            if (it.second.isNotEmpty()) {
                view.setHeaderCardData(it.second)
            }
        })
    }

    override fun fetchGrowthMissions(): Flowable<List<GrowthMissionData>> {
        // The single empty-string item only triggers map on the io scheduler; its value is
        // ignored.
        return Flowable.just("")
                .subscribeOn(Schedulers.io())
                .map {
                    val list = mutableListOf<GrowthMissionData>()
                    val missionTask = GrowthMissionData("任务目标", 0, 0).also { data ->
                        data.progress = 0
                        data.doneDec = makeCardDec(data.doneCount)
                        data.targetDec = makeCardDec(data.targetCount)
                    }
                    list.add(missionTask)

                    val knowledgeTask = GrowthMissionData("学习知识点目标", 0, 0).also { data ->
                        data.progress = 0
                        data.doneDec = makeCardDec(data.doneCount)
                        data.targetDec = makeCardDec(data.targetCount)
                    }
                    list.add(knowledgeTask)
                    list
                }
    }

    /**
     * The count gets style 1, and the following "/个" gets colour c24 and size T04.
     */
    private fun makeCardDec(count: Int) = build {
        style(1) {
            addText(count.toString())
        }
        foregroundColor(ContextCompat.getColor(view.context(), R.color.c24)) {
            absoluteSize(view.context().resources.getDimension(R.dimen.T04)) {
                addText("/个")
            }
        }
    }

    /**
     * The prefix stays unstyled. The number (size T06) and the suffix (size T02) share style 1.
     */
    private fun makeCapsuleDec(prefix: String, suffix: String, num: Int) = build {
        addText(prefix)
        style(1) {
            absoluteSize(view.context().resources.getDimension(R.dimen.T06)) {
                addText(num.toString())
            }
            absoluteSize(view.context().resources.getDimension(R.dimen.T02)) {
                addText(suffix)
            }
        }
    }
}
