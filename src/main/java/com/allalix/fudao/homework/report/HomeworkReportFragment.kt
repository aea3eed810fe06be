/*
 * Shows a homework's report. When the view is created, it sets the title, puts adapter in a
 * six-column grid, totals and then clears the credits held in HomeworkResultStore, and asks a
 * HomeworkReportPresenter for the report. The report comes back through showHomeworkReport, which
 * fills in the accuracy, the duration and the question results.
 */
package com.allalix.fudao.homework.report

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.homework.HomeworkResultStore
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkReport
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment

/**
 * A homework's report: the share answered right, the time spent, the credits the handing in
 * earned, and each question's result ([adapter]; a tap opens its analysis); "查看解析" opens the
 * analysis from the first question ([onAnalusisClick]).
 */
class HomeworkReportFragment : BaseFragment(), HomeworkReportContract.View {
    override lateinit var presenter: HomeworkReportContract.Presenter
    var title: String = ""
    var homeworkId: String = ""
    /**
     * Must be set before the view is created, because onViewCreated reads it. title and homeworkId
     * are read there too.
     */
    lateinit var adapter: HomeworkResultAdapter
    var onAnalusisClick: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_homework_report, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = HomeworkReportPresenter(this)
        view.findViewById<TextView>(R.id.titleTv).text = title
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(context, 6)
            adapter = this@HomeworkReportFragment.adapter
        }
        view.findViewById<TextView>(R.id.analyseBtn).onClick { onAnalusisClick() }
        // The sum is taken before clearResults below, so this handing in's credits are counted
        // once and are gone for the next report. A total of zero hides the line.
        val rewards = HomeworkResultStore.getResults().sumBy { it.rewardNum }
        view.findViewById<TextView>(R.id.rewardTv).apply {
            visibility = if (rewards > 0) View.VISIBLE else View.GONE
            text = "本次作业获得 $rewards 学分"
        }
        HomeworkResultStore.clearResults()
        presenter.loadReport(homeworkId)
    }

    override fun showHomeworkReport(report: HomeworkReport) {
        // Does nothing when the report arrives after the view is gone.
        val view = view ?: return
        // accuracy is a fraction: 0.835 becomes Math.round(83.5) = 84, shown as 84%.
        view.findViewById<TextView>(R.id.accuracyTv).text = "正确率 ${Math.round(report.accuracy * 100)}%"
        // doExcTime is in milliseconds: 125000 gives 125000 / 60000 = 2 minutes and 125000 / 1000
        // % 60 = 5 seconds.
        view.findViewById<TextView>(R.id.durationTv).text = "用时 ${report.doExcTime / 60000}分${report.doExcTime / 1000 % 60}秒"
        adapter.setNewData(report.questions)
    }

    companion object {
        fun newInstance(): HomeworkReportFragment = HomeworkReportFragment()
    }
}
