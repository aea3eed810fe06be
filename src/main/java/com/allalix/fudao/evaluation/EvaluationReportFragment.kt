/*
 * Shows a capsule evaluation's report. On view creation it shows progress and asks its presenter
 * for the report whose id is in arguments. showReport fills in the name, a right-over-total count
 * and one list of targets followed by knowledge points.
 */
package com.allalix.fudao.evaluation

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleEvaluationDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeBean
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A capsule evaluation's report: how many of its questions were right, and for each target and
 * knowledge point the level now, after the capsule and aimed at.
 */
class EvaluationReportFragment : BaseFragment(), EvaluationReportContract.View {

    companion object {
        fun newInstance(id: String) = EvaluationReportFragment().apply {
            arguments = Bundle().apply { putString("key_evaluation_report_id", id) }
        }
    }

    override var presenter: EvaluationReportContract.Presenter = EvaluationReportPresenter(this)

    private val adapter = KnowledgeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_evaluation_report, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@EvaluationReportFragment.adapter
        }
        showProgress()
        // A missing id is sent as "", and "pad" is passed to loadReport as it stands.
        presenter.loadReport(arguments?.getString("key_evaluation_report_id") ?: "", "pad")
    }

    @SuppressLint("SetTextI18n")
    override fun showReport(report: CapsuleEvaluationDetail) {
        // The report can arrive after the view is destroyed; then view is null and nothing is
        // drawn.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvPracticeName).text = report.name
        // Only result 1 counts as right. Example: results 1, 3, 1, 2 give "答对 2 / 4".
        val right = report.questions.count { it.result == 1 }
        view.findViewById<TextView>(R.id.tvCount).text = "答对 $right / ${report.questions.size}"
        // Targets come first, then knowledge points, in one list that uses the same row layout for
        // both.
        adapter.setNewData(report.report.targets + report.report.knowledges)
    }

    inner class KnowledgeAdapter : BaseQuickAdapter<KnowledgeBean, BaseViewHolder>(R.layout.item_raise_point) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: KnowledgeBean) {
            helper.getView<TextView>(R.id.pointNameTv).text = item.name
            // Each row shows the current, after and target scores, for example "现在 60 → 75 / 目标
            // 90".
            helper.getView<TextView>(R.id.scoreRateTv).text = "现在 ${item.curScore} → ${item.afterScore} / 目标 ${item.targetScore}"
        }
    }
}
