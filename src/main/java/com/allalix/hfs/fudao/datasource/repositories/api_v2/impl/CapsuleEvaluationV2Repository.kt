/*
 * Wraps CapsuleEvaluationV2Service for capsule evaluations. Both fetch calls pass their detail
 * through fillReportData, which numbers the questions and builds chart series from the report. The
 * two commit calls forward their body and give processResult an empty block.
 */
package com.allalix.hfs.fudao.datasource.repositories.api_v2.impl

import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleEvaluationDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ConsolidationReq
import com.allalix.hfs.fudao.datasource.channel.api_v2.CapsuleEvaluationV2Service
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource

class CapsuleEvaluationV2Repository(private val capsuleEvaluationV2Service: CapsuleEvaluationV2Service) : CapsuleEvaluationV2DataSource{

    /**
     * Appends to existing lists, so radarData and lineData must each hold at least three lists,
     * and a second call on the same detail would duplicate entries.
     */
    private fun fillReportData(it: CapsuleEvaluationDetail){
        it.questions.forEachIndexed { index, question ->
            question.questionNo = index + 1
        }
        val report = it.report
        report.targets.forEach { bean ->
            report.radarData[0].add(bean.curScore)
            report.radarData[1].add(bean.afterScore)
            report.radarData[2].add(bean.targetScore)
            // A target named Math with curScore 80 gets the title Math(80).
            report.dimensionTitle.add("${bean.name}(${bean.curScore})")
        }
        report.knowledges.forEach { bean: KnowledgeBean ->
            report.lineData[0].add(bean.curLevel)
            report.lineData[1].add(bean.afterLevel)
            report.lineData[2].add(bean.targetLevel)
            //知识点过长，截取前5位
            report.xStringData.add(if (bean.name.length > 5) "${bean.name.substring(0, 5)}.." else bean.name)
        }
    }

    override fun fetchCapsuleEvaluation(data: ConsolidationReq) = capsuleEvaluationV2Service
        .fetchDetail(data)
        .processResult { fillReportData(it.data ?: CapsuleEvaluationDetail()) }

    /**
     * 获取诊断详情
     */
    override fun getCapsuleEvaluationDetail(id: String,deviceType:String) = capsuleEvaluationV2Service
        .getEvaluationDetail(id,deviceType)
        .processResult { fillReportData(it.data ?: CapsuleEvaluationDetail()) }

    /**
     * 提交自我评估
     * @param questions  校正答案
     * @return HfsResult
     */
    override fun commitSelfValuation(id:String,questions: CommitSelfValuation) = capsuleEvaluationV2Service.submitCorrection(id, questions).processResult { }

    override fun commitUserAnswer(id:String,questions: CommitUserAnswer) = capsuleEvaluationV2Service.submitAnswer(id, questions).processResult { }

}
