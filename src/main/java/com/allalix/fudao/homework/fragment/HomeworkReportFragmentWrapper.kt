/*
 * Hosts HomeworkReportFragment under a title bar. The homework id and title come from its
 * arguments. The report is added once as a child. On each view creation its id, title, list
 * adapter and analysis callback are set again, and both the question list and the analysis button
 * open HomeworkAnalyseActivity for this homework.
 */
package com.allalix.fudao.homework.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.activity.HomeworkAnalyseActivity
import com.allalix.fudao.homework.report.HomeworkReportFragment
import com.allalix.fudao.homework.report.HomeworkResultAdapter
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * The homework report as a page of the pad's home screen: a title bar whose back returns to the
 * list, over the report, whose questions open their analysis.
 */
class HomeworkReportFragmentWrapper : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_homework_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string, not null, and is passed on to the report as
        // it is.
        val homeworkId = arguments?.getString("homeworkId").orEmpty()
        val title = arguments?.getString("title").orEmpty()
        view.findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            titleView.text = "作业报告"
            leftIconView.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        }
        // A report restored by the child manager is reused. Otherwise a new one is added. commit
        // is asynchronous, so the report may not be attached yet when the setters below run.
        val report = childFragmentManager.findFragmentById(R.id.pageContent) as? HomeworkReportFragment
                ?: HomeworkReportFragment.newInstance().also {
                    childFragmentManager.beginTransaction().add(R.id.pageContent, it).commit()
                }
        // These are plain properties, not arguments, so they are lost when the report is
        // recreated. That is why they are set on every onViewCreated, whether the report is new or
        // restored.
        report.title = title
        report.homeworkId = homeworkId
        report.adapter = HomeworkResultAdapter { _, position ->
            BossLogCollector.logEvent("zycp_zybg_dtqk_click")
            // The tapped row's position picks which question the analysis opens on. For example,
            // the third row opens it at position 2.
            HomeworkAnalyseActivity.start(requireContext(), position, homeworkId, title, false)
        }
        // The analysis button always starts from the first question, position 0.
        report.onAnalusisClick = { HomeworkAnalyseActivity.start(requireContext(), 0, homeworkId, title, false) }
    }

    companion object {
        fun newInstance(homeworkId: String, title: String): HomeworkReportFragmentWrapper {
            val fragment = HomeworkReportFragmentWrapper()
            fragment.arguments = Bundle().apply {
                putString("homeworkId", homeworkId)
                putString("title", title)
            }
            return fragment
        }
    }
}
