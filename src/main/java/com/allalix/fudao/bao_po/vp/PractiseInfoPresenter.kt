/*
 * Turns a finished practice, fetched from either the lesson service or the smart-plan data source,
 * into a BpReportBean for the view, and fetches a follow-up practice of the same type. Both report
 * loads pass the response data through buildReport, then hand the bean to onDataSuccess, call
 * onDataError on error, and dismiss progress at the end. Both follow-up loads show progress first,
 * then share onAgainPractise, which checks the new practice and stores it in PractiseStorage
 * before telling the view. The presenter keeps no state beyond its two data sources.
 */
package com.allalix.fudao.bao_po.vp

import com.allalix.fudao.utils.DifficultyText
import com.allalix.fudao.bao_po.beans.BpReportBean
import com.allalix.fudao.bao_po.beans.TypeResultIndexInfo
import com.allalix.fudao.utils.PractiseStorage
import com.allalix.fudao.utils.formatTime
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import java.text.SimpleDateFormat
import java.util.Locale
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Both data sources default to instances resolved from DataSourceKodeinHolder's module; passing
 * them in skips that lookup.
 */
class PractiseInfoPresenter(override val view: BpContract.View,
                            stlessonSeervice: LessonsV3Service = DataSourceKodeinHolder.module.direct.instance(),
                            private val smartPlansV2DataSource: SmartPlansV2DataSource = DataSourceKodeinHolder.module.direct.instance()) :
        BpContract.Presenter {

    private val service = stlessonSeervice

    override fun fetchPractiseInfo(id: String) {
        // The response's data goes to buildReport, so a response without data still reaches
        // onDataSuccess, as a bean whose valid is false.
        service.getPractise(id, 1, 1)
                .mapResult(BpReportBean()) {
                    buildReport(it.data)
                }.uiSubscribeBy(onError = {
            view.onDataError()
        }, onFinally = {
            view.dismissProgress()
        }, onNext = {
            view.onDataSuccess(it)
        })
    }

    override fun loadPlanInfo(id: String) {
        // Same report path as fetchPractiseInfo, but the paper comes from the smart-plan data
        // source.
        smartPlansV2DataSource.fetchPractiseInfo(id)
                .mapResult(BpReportBean()) {
                    buildReport(it.data)
                }.uiSubscribeBy(onError = {
            view.onDataError()
        }, onFinally = {
            view.dismissProgress()
        }, onNext = {
            view.onDataSuccess(it)
        })
    }

    override fun loadPractiseInfo(timeTableId: String, type: Pair<String, String>) {
        view.showProgress()
        // Only type.second is used, both in the request and as the storage key in onAgainPractise.
        onAgainPractise(service.createPractise(PractiseEntity(timeTableId, type.second)), type.second)
    }

    override fun loadSmartPlanInfo(id: String, startTime: Long, endTime: Long, index: Int, position: String,
                                   smartPlanReq: SmartPlanReq, type: Pair<String, String>) {
        view.showProgress()
        // The request is just the caller's smartPlanReq; id, startTime, endTime, index, position
        // and type.first are not read here.
        onAgainPractise(smartPlansV2DataSource.fetchSmartPlan(smartPlanReq), type.second)
    }

    /** The new practice is kept for the paper page under its type, which then opens it. */
    private fun onAgainPractise(source: io.reactivex.Flowable<com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult<PractiseInfo>>, type: String) {
        // onError toasts the error's user message before reporting failure, while onFail reports
        // failure without a toast.
        source.uiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
            view.onAgainGetDataError()
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.onAgainGetDataError()
        }, onNext = {
            if (it.id.isEmpty() || it.questions.isEmpty()) {
                // A practice with an empty id or no questions counts as a failure and is not
                // stored.
                view.onAgainGetDataError()
            } else {
                // Saving comes before the success callback, so the practice is already stored when
                // the view reacts.
                PractiseStorage.store.save(type, it)
                view.onAgainGetDataSuccess(it)
            }
        })
    }

    private fun buildReport(info: PractiseInfo?): BpReportBean {
        // A new formatter for each call means no SimpleDateFormat is shared, since that class is
        // not thread-safe.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val bpReportBean = BpReportBean()

        if (info == null) {
            // Only valid is set here, so the other fields keep BpReportBean's defaults.
            bpReportBean.valid = false
        } else {
            bpReportBean.valid = true
            // Keeps the order of info.questionType, including any repeated types.
            var orders: List<String> = info.questionType.map { question ->
                question.type
            }
            var typeResultIndexMap: MutableMap<String, MutableList<TypeResultIndexInfo>> = mutableMapOf()
            var rightNum = 0
            var halfRightNum = 0
            var wrongNum = 0
            // Each question is tallied by result and filed under its type with its zero-based
            // position. For example, types A, B, A with results 1, 3, 2 give A to indexes 0 and 2,
            // B to index 1, and one each of right, half right and wrong.
            info.questions.forEachIndexed { index, questionBp ->
                val type = questionBp.type
                // result: 1 = right, 2 = half right, 3 = wrong
                when (questionBp.result) {
                    1 -> {
                        rightNum++
                    }
                    2 -> {
                        halfRightNum++
                    }
                    3 -> {
                        wrongNum++
                    }
                }
                // The first question of a type creates its list, and later ones append to it in
                // question order.
                if (typeResultIndexMap.containsKey(type)) {
                    val list = typeResultIndexMap[type]
                    list!!.add(TypeResultIndexInfo(type = type,
                            result = questionBp.result,
                            index = index))
                } else {
                    val list = mutableListOf<TypeResultIndexInfo>()
                    typeResultIndexMap[type] = list
                    list.add(TypeResultIndexInfo(type = type,
                            result = questionBp.result,
                            index = index))
                }


            }
            bpReportBean.id = info.id
            // examType 1 is the mid-term exam
            bpReportBean.title = if (info.examType == 1) "期中" else "期末"
            bpReportBean.myScore = info.userScore
            bpReportBean.difficulty = DifficultyText.INSTANCE.getDifficultyText(info.difficulty.toInt())
            bpReportBean.timeCost = info.duration.formatTime()
            bpReportBean.referenceTime = dateFormat.format(info.respondenceTime)
            // Both accuracies are divided by ten, so 853 becomes 85.3.
            bpReportBean.rightRate = info.myAccuracy / 10f
            bpReportBean.levelRightRate = info.averageAccuracy / 10f
            // totalNum counts every question, so the three tallies can add up to less when a
            // result falls outside 1 to 3.
            bpReportBean.totalNum = info.questions.size
            bpReportBean.rightNum = rightNum
            bpReportBean.halfRightNum = halfRightNum
            bpReportBean.wrongNum = wrongNum
            bpReportBean.orders = orders
            bpReportBean.typeResultIndex = typeResultIndexMap
            bpReportBean.knowledge = info.knowledge
            bpReportBean.difficultyAccuracy = info.difficultyAccuracy
        }
        return bpReportBean
    }


}
