/*
 * Asks its presenter for the report as soon as the layout is set, and fills three labels when the
 * presenter calls showReports back.
 */
package com.allalix.sc_error_question.activitys

import android.os.Bundle
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionReport
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.sc_error_question.vps.ErrorQuestionReportPresenter
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionReportContract
import com.allalix.yxdnaui.YxTitleBar1b

/** The error book's report: how many error questions there are and how many are mastered. */
class ErrorQuestionReportActivity : BaseActivity(), ErrorQuestionReportContract.View {

    /**
     * Built with this view at construction, so the presenter can call showReports once loading
     * finishes.
     */
    override var presenter: ErrorQuestionReportContract.Presenter = ErrorQuestionReportPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error_question_report)
        findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            setTitle("错题报告")
            leftIconView.setOnClickListener { finish() }
        }
        presenter.loadReports()
    }

    override fun showReports(entity: ErrorQuestionReport) {
        findViewById<TextView>(R.id.tv_total).text = "错题总数：${entity.total}道"
        findViewById<TextView>(R.id.tv_corrected).text = "已掌握：${entity.corrected}道"
        // Integer division rounds down: 7 mastered of 9 shows 77%; a total of 0 shows 0% instead
        // of dividing by zero.
        findViewById<TextView>(R.id.tv_rate).text = "掌握率：${if (entity.total == 0) 0 else entity.corrected * 100 / entity.total}%"
    }
}
