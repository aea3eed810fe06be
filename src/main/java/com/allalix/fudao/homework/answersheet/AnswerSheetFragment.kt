/*
 * Shows a homework or stage-evaluation answer sheet as a dialog with a five-column grid of
 * answers, a loading bar and a submit button. When the activity is created, it builds an
 * AnswerSheetPresenter and asks it to load answers for homeworkId. The presenter then calls back
 * showAnswers, showFinishState, navigateToResult, navigateToStageReport or showStageExpiredDialog.
 * The list kept by showAnswers is the one later passed to submitAnswers, so submitting works only
 * after loading finishes. Callers create the fragment through newInstance and must assign
 * onItemClick before any grid item is tapped.
 */
package com.allalix.fudao.homework.answersheet

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.EvaluationEvent
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.fudao.homework.HomeworkResultStore
import com.allalix.fudao.homework.HomeworkStatus
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.fudao.web.WebViewFragment
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.cache.DataSourceSettings
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.YxTitleBar1b
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.yxdnaui.showDialogView1bFromFragment
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AnswerSheetFragment : BaseDialogFragment() , AnswerSheetContract.View{
    /**
     * Fetched from Kodein at construction; here it is only asked isPad, which picks between the
     * pad and phone layouts and navigation.
     */
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
    private var homeworkId: String = ""
    private lateinit var answersAdapter: AnswersAdapter
    /**
     * Stays null until showAnswers runs; while it is null, submit-button taps do nothing.
     */
    private var answers: MutableList<HomeworkAnswer>? = null

    /**
     * Assigned only by newInstance and invoked as the last step of navigateToResult.
     */
    private lateinit var onCommitFinish: () -> Unit

    companion object {
        fun newInstance(homeworkId: String,
                        onCommitFinish: () -> Unit = {}): AnswerSheetFragment {
            val fragment = AnswerSheetFragment()
            fragment.homeworkId = homeworkId
            fragment.onCommitFinish = onCommitFinish
            return fragment
        }
    }
    /**
     * Confirmation for homework mode (pageSize 2). Only the positive button submits, and only
     * while the fragment still has a context.
     */
    private fun showExitHint() {
        showDialogView1aFromFragment{
            setDialogTitle("提交作业？")
            setContent("还有题目没有作答，确认要提交作业？")
            negativeButton("继续作答") {}
            positiveButton("提交作业") {
                context?.let {
                    presenter.submitAnswers(homeworkId, answers!!)
                }
            }
        }.show()
    }

    /**
     * Same confirmation worded for stage evaluations, chosen when pageSize is 1.
     */
    private fun showStageExitHint() {
        showDialogView1aFromFragment {
            setDialogTitle("提交测评？")
            setContent("还有题目没有作答，确认要提交测评？")
            negativeButton("继续作答") {}
            positiveButton("提交测评") {
                context?.let {
                    presenter.submitAnswers(homeworkId, answers!!)
                }
            }
        }.show()
    }

    override fun getContentViewId(): Int = HomeworkLayouts.answerSheet

    /**
     * On a pad the dialog fills the height. Otherwise it is the screen height minus 102, e.g. 1920
     * gives 1818.
     */
    override fun getDialogHeight(): Int {
        return if (dataSource.isPad()) ViewGroup.LayoutParams.MATCH_PARENT
        else {
            getScreenHeight(requireContext()) - 102
        }
    }

    /**
     * Uses integer division on phones, e.g. a width of 1080 gives 360. On a pad it takes the full
     * screen width.
     */
    override fun getDialogWidth(): Int {
        return if (dataSource.isPad()) getScreenWidth(requireContext())
        else getScreenWidth(requireContext()) / 3
    }

    override lateinit var presenter: AnswerSheetContract.Presenter

    /**
     * Results are stored and the submitted flag is set before onCommitFinish runs, so the callback
     * can read both.
     */
    override fun navigateToResult(tasks: List<TaskResult>) {
        HomeworkResultStore.addResults(tasks)
        BossLogCollector.logEvent("zycp_zyxq_tj_click")
        dismiss()
        HomeworkStatus.setSubmitted(true)
        DataSourceSettings.INSTANCE.setDebugMode(true)
        onCommitFinish()
    }

    /**
     * homeworkId becomes the stageEvaluationId query parameter. On a pad the report opens in a web
     * activity and the host activity finishes. On a phone the back press runs first, then an event
     * carries the WebViewFragment to whatever displays it.
     */
    override fun navigateToStageReport(homeworkId: String) {
        dismiss()
        DataSourceSettings.INSTANCE.isEnabled = true
        DataSourceSettings.INSTANCE.setDebugMode(true)
        if (dataSource.isPad()) {
            requireActivity().startActivity(WebIntentFactory.createWebIntent(requireActivity(),
                    AppConfig.baseUrl, "测评报告", "/phase.html#/report?stageEvaluationId=$homeworkId&mobile=true"))
            requireActivity().finish()
        } else {
            activity?.onBackPressed()
            val webViewFragment = WebViewFragment.newInstance(
                    "测评报告",
                    AppConfig.baseUrl,
                    "/phase.html#/report?stageEvaluationId=$homeworkId&mobile=true",
                    true) as BaseFragment
            EventBus.post(EvaluationEvent(webViewFragment, "WebViewFragment"))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must be assigned before the submit listener or loadAnswers below can use it.
        presenter = AnswerSheetPresenter(this)
        val recyclerView = view!!.findViewById<RecyclerView>(HomeworkIds.recyclerView)
        // 5个item显示
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        // item点击事件 跳到相应题目
        answersAdapter = AnswersAdapter(
                {
                    // The adapter passes an Int to onItemClick, then the sheet closes.
                    onItemClick(it)
                    dismiss()
                })
        answersAdapter.bindToRecyclerView(recyclerView)
        view!!.findViewById<YxTitleBar1b>(HomeworkIds.titleBar).leftIconView.setOnClickListener { dismiss() }
        view!!.findViewById<TextView>(HomeworkIds.okBtn).onClick {
            EventCollector.track("kf_sy_xzyxq_Btj")
            answers?.let {
                // Any empty tempAnswer blocks direct submit, e.g. 10 answers with 2 empty and
                // pageSize 1 shows the stage hint. With 0 empty, it submits at once.
                if (it.count { it.tempAnswer.isEmpty() } != 0) {
                    // For any pageSize other than 1 or 2, no hint appears and nothing is
                    // submitted.
                    when (DataSourceSettings.INSTANCE.pageSize) {
                        1 -> {
                            this.showStageExitHint()
                        }
                        2 -> {
                            this.showExitHint()
                        }
                    }
                    return@let
                }
                context?.let {
                    presenter.submitAnswers(homeworkId, answers!!)
                }
            }
        }
        // Stays visible until showAnswers hides it.
        view!!.findViewById<ContentLoadingProgressBar>(HomeworkIds.loadingBar).show()
        presenter.loadAnswers(homeworkId)
    }

    override fun onStart() {
        super.onStart()
        // On phones the dialog gets a transparent background and sits at the end edge, which with
        // the one-third width makes it a side panel.
        if (!dataSource.isPad()) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.gravity = Gravity.END
        }
    }

    override fun showAnswers(answers: MutableList<HomeworkAnswer>) {
        // Enables the submit button once answers arrive.
        view!!.findViewById<TextView>(HomeworkIds.okBtn).isEnabled = true
        view!!.findViewById<ContentLoadingProgressBar>(HomeworkIds.loadingBar).hide()
        this.answers = answers
        answersAdapter.setNewData(answers)
    }

    @SuppressLint("SetTextI18n")
    override fun showFinishState(questionCount: Int) {
        view!!.findViewById<TextView>(HomeworkIds.finishStateTv).text = "共${questionCount}题"
    }

    /**
     * Back presses and outside taps cannot cancel it, so the only way out is the button, which
     * opens the stage report.
     */
    override fun showStageExpiredDialog(homeworkId: String) {
        showDialogView1bFromFragment {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            setDialogTitle("提示")
            setContent("已超过最迟完成时间无法提交，点击【我知道了】进入测评报告页面可以查看题目解析")
            positiveButton("我知道了") {
                context?.let {
                    navigateToStageReport(homeworkId)
                }
            }
        }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigned by the owner; it receives the Int the adapter reports for a tapped item.
     */
    lateinit var onItemClick:(Int)->Unit
}
