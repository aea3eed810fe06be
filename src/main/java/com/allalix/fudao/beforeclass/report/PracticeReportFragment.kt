/*
 * Shows the result report of one finished practice: it reads its ids and entry mode from the
 * arguments, wires the buttons, asks the presenter for the report and fills the summary and
 * question grid once the presenter calls back. The presenter answers through showResult or
 * showError, which set the dataReady and netBack flags that the loading overlay's listener reads
 * when the page was opened from the record list. Each navigation checks
 * DataSourceConfig.isSupported(): when true it starts an Activity, otherwise it posts a
 * CommonPageChangeEvent on EventCenter carrying the target fragment.
 */
package com.allalix.fudao.beforeclass.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.button.YxButton
import com.allalix.fudao.analysis.GeneralAnalysisActivity
import com.allalix.fudao.analysis.GeneralAnalysisFragment
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoActivity
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoFragment
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListActivity
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListFragment
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.homework.R
import com.allalix.fudao.intelligent.IntelligentPracticeDoActivity
import com.allalix.fudao.intelligent.IntelligentPracticeFragment
import com.allalix.fudao.utils.LoadingHelper
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.fudao.utils.toTimeTxt
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.view.onClickWithThrottle
import com.allalix.hfs.fudao.widget.ProgressView
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.DataSourceConfig
import com.allalix.hfs.fudao.datasource.EventCenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionBp
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import com.allalix.sc_error_question.views.SelectLableTextView
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Callers build instances through newInstance, which puts every input into the arguments bundle
 * so it survives re-creation.
 */
@SuppressLint("ValidFragment")
class PracticeReportFragment constructor(): BaseFragment(), PracticeReportContract.View {

    companion object {
        const val KEY_FROM = "from"
        /**
         * The keys written here must match the strings read back in onActivityCreated, including
         * "key_of_practice_ype" exactly as spelled; isFromRecord defaults to false.
         */
        fun newInstance(practiseId: String, timeTableId: String, practiceType: String, isFromRecord: Boolean = false): PracticeReportFragment {
            val fragment = PracticeReportFragment()
            val bundle = Bundle()
            bundle.putString("timeTableId", timeTableId)
            bundle.putString("key_of_practice_id", practiseId)
            bundle.putString("key_of_practice_ype", practiceType)
            bundle.putBoolean("from", isFromRecord)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * When true, the record-list link stays visible and a LoadingHelper overlay replaces the
     * progress dialog while loading.
     */
    private var isFromRecord: Boolean = false

    override lateinit var presenter: PracticeReportContract.Presenter

    private var practiseId: String = ""

    private var timeTableId: String = ""

    private var practiceType = ""

    private var questions: List<QuestionBp> = emptyList()

    /**
     * Starts empty and is replaced in showResult; openAnalysis stores whichever value is current
     * at click time.
     */
    private var practiseInfo: PractiseInfo = PractiseInfo()

    /**
     * Set only by showResult, so the overlay listener can tell a successful response from an
     * error.
     */
    private var dataReady = false

    /**
     * Set by both showResult and showError; the overlay listener does nothing until a response has
     * arrived.
     */
    private var netBack = false

    private fun goBack() {
        if (DataSourceDi.instance().direct.instance<DataSourceConfig>().isSupported()) {
            requireActivity().finish()
        } else {
            // popBackStack returns Unit, so the activity's onBackPressed runs only when there is
            // no parent fragment or child manager.
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
        }
    }

    private fun hideLoading() {
        view?.findViewById<FrameLayout>(R.id.loadingContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.loadingContainer)?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Arguments must already be read, because this method depends on isFromRecord and
        // practiceType.
        if (!isFromRecord) {
            requireView().findViewById<TextView>(R.id.tvPracticeRecord).visibility = View.GONE
        }
        if (practiceType == "beforeClass") {
            requireView().findViewById<ConstraintLayout>(R.id.progressView).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvPracticeRecord).apply {
            text = build {
                build(UnderlineSpan()) {
                    +"查看练习记录"
                }
            }
            onClickWithThrottle {
                if (DataSourceDi.instance().direct.instance<DataSourceConfig>().isSupported()) {
                    PracticeRecordListActivity.start(this.context, timeTableId, practiceType)
                } else {
                    EventCenter.instance.onNext(CommonPageChangeEvent(PracticeRecordListFragment.newInstance(timeTableId, practiceType), "PracticeRecordListFragment"))
                }
            }
        }
        // The left button opens the analysis at the first question, index 0.
        requireView().findViewById<YxButton>(R.id.tv_left).setOnClickListener {
            openAnalysis(0)
        }
        // The right button starts a new attempt; "beforeClass" practices use the before-lesson
        // screen and all other types the intelligent practice screen.
        requireView().findViewById<YxButton>(R.id.tv_right).setOnClickListener {
            if (DataSourceDi.instance().direct.instance<DataSourceConfig>().isSupported()) {
                if (practiceType == "beforeClass") {
                    PracticeBeforeLessonDoActivity.start(requireContext(), timeTableId)
                } else {
                    IntelligentPracticeDoActivity.start(requireContext(), timeTableId, practiceType)
                }
            } else {
                if (practiceType == "beforeClass") {
                    EventCenter.instance.onNext(CommonPageChangeEvent(PracticeBeforeLessonDoFragment.newInstance(timeTableId, practiceType), "PracticeBeforeLessonDoFragment"))
                } else {
                    EventCenter.instance.onNext(CommonPageChangeEvent(IntelligentPracticeFragment.newInstance(timeTableId, practiceType), "PaperPracticeFragment"))
                }
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindData() {
        requireView().findViewById<TextView>(R.id.tvPracticeName).text = practiseInfo.name
        requireView().findViewById<TextView>(R.id.tvTimeData).text = practiseInfo.duration.toTimeTxt()
        // The total is practiseInfo.questions.size, while the counts below come from the questions
        // list, which showResult sets to the same list.
        requireView().findViewById<TextView>(R.id.tvCount).text = "/" + practiseInfo.questions.size
        // Result code 1 counts as right, 2 as half right and 3 as wrong; tvRight and tvRightAnswer
        // both show the code 1 count.
        requireView().findViewById<TextView>(R.id.tvRight).text = countByResult(1).toString()
        // myAccuracy is divided by 10 here and in the comment below, so a value of 855 gives 85.5
        // to the bar and 85 to the teacher comment.
        requireView().findViewById<ProgressView>(R.id.accuracyPb).setProgress(practiseInfo.myAccuracy / 10f)
        requireView().findViewById<TextView>(R.id.TvAll).text = "共" + practiseInfo.questions.size + "道"
        requireView().findViewById<TextView>(R.id.tvRightAnswer).text = countByResult(1).toString() + "道"
        requireView().findViewById<TextView>(R.id.tvHalfRight).text = countByResult(2).toString() + "道"
        requireView().findViewById<TextView>(R.id.tvWrong).text = countByResult(3).toString() + "道"
        requireView().findViewById<TextView>(R.id.tvTeacherComment).text = getTeacherComment((practiseInfo.myAccuracy / 10).toInt())
        val adapter = ReportAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerQuestions).adapter = adapter
        adapter.setNewData(questions)
    }

    /**
     * Ranges are inclusive, so 59 gives the first text, 60 the second and only exactly 100 the
     * third; a negative value or one above 100 yields an empty string.
     */
    private fun getTeacherComment(accuracy: Int): String = when (accuracy) {
        in 0..59 -> {
            "本次练习正确率$accuracy%，还有待提升哦～"
        }
        in 60..99 -> {
            "本次练习正确率$accuracy%，还需要精进哦～"
        }
        100 -> {
            "本次练习正确率$accuracy%，加油！继续保持！！"
        }
        else -> {
            ""
        }
    }

    /**
     * Scans the whole list on each call; bindData calls it four times.
     */
    private fun countByResult(result: Int): Int {
        return questions.filter { it.result == result }.count()
    }

    private fun openAnalysis(position: Int) {
        // The current report is stored in the PractiseHelper singleton before navigating, so the
        // analysis screen gets the report without it being passed in the call.
        PractiseHelper.instance.setPractiseInfo(practiseInfo)
        if (DataSourceDi.instance().direct.instance<DataSourceConfig>().isSupported()) {
            GeneralAnalysisActivity.start(requireContext(), practiseId, practiceType, position)
        } else {
            EventCenter.instance.onNext(CommonPageChangeEvent(GeneralAnalysisFragment.newInstance(practiseId, practiceType, position), "GeneralAnalysisFragment"))
        }
    }

    inner class ReportAdapter : BaseQuickAdapter<QuestionBp, BaseViewHolder>(R.layout.item_practice_report) {
        override fun convert(helper: BaseViewHolder, item: QuestionBp) {
            // The label is the 1-based question number, while the click passes the 0-based
            // layoutPosition as the analysis index, so item 3 opens position 2.
            helper.getView<SelectLableTextView>(R.id.slv_item_practice_report)
                    .setTxt((helper.layoutPosition + 1).toString())
                    .setSelectState(item.result)
                    .setOnClickListener {
                        openAnalysis(helper.layoutPosition)
                    }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read before initView and loadReport, which depend on these values; missing
        // keys fall back to false or empty strings.
        if (arguments != null) {
            isFromRecord = arguments!!.getBoolean(KEY_FROM, false)
            timeTableId = arguments!!.getString("timeTableId", "")
            practiseId = arguments!!.getString("key_of_practice_id", "")
            practiceType = arguments!!.getString("key_of_practice_ype", "")
        }
        initView()
        presenter = PracticeReportPresenter(this)
        // Cleared before the request so an earlier response cannot make the overlay listener act.
        netBack = false
        // Opened from the record list, the page shows the LoadingHelper overlay instead of the
        // progress dialog.
        if (!isFromRecord) {
            showProgress()
        }
        presenter.loadReport(practiseId)
        if (isFromRecord) {
            // The overlay's back action finishes the activity directly, unlike goBack, which
            // checks isSupported first.
            LoadingHelper().addLoading(
                    loadingContainer = requireView().findViewById(R.id.loadingContainer),
                    onBackClicked = {
                        activity?.finish()
                    },
                    showOrHideListener = { isShown ->
                        if (isShown && netBack) {
                            // The listener acts only when the overlay is shown after a response
                            // arrived; success just removes the overlay, while an error toasts a
                            // failure message and leaves the page.
                            if (dataReady) {
                                hideLoading()
                            } else {
                                hideLoading()
                                toast("获取失败")
                                goBack()
                            }
                        }
                    }
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_practice_report, container, false)
    }

    /**
     * Sets netBack but leaves dataReady false, so the record-mode overlay takes its failure
     * branch.
     */
    override fun showError() {
        dismissProgress()
        netBack = true
    }

    /**
     * Dismisses the progress dialog first, then stores the report in the fields and the
     * PractiseHelper singleton before bindData reads them.
     */
    override fun showResult(practiseInfo: PractiseInfo) {
        dismissProgress()
        dataReady = true
        netBack = true
        PractiseHelper.instance.setPractiseInfo(practiseInfo)
        this.practiseInfo = practiseInfo
        questions = practiseInfo.questions
        bindData()
    }
}
