/*
 * Shows the result report for one finished practice, lets the learner open the answer analysis or
 * start a new practice, and sends them back to the right screen. onActivityCreated reads the
 * fragment arguments into fields, wires the views, creates the presenter and asks it for the
 * practice data matching dimensionType. The presenter replies through the View callbacks:
 * showResult fills the report, onDataSuccess opens the screen for a new practice, and the other
 * callbacks close the progress or show a toast. Every navigation first checks
 * DataSource.isActivityMode(): it starts an Activity when true and posts a CommonPageChangeEvent
 * on the EventBus when false.
 */
package com.allalix.fudao.report.lesson

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.button.YxButton
import com.allalix.fudao.R
import com.allalix.fudao.analysis.GeneralAnalysisActivity
import com.allalix.fudao.analysis.GeneralAnalysisFragment
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoActivity
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoFragment
import com.allalix.fudao.intelligent.IntelligentPracticeDoActivity
import com.allalix.fudao.dopractice.intelligent.IntelligentPracticeFragment
import com.allalix.fudao.afterclass.paperIntroduce.PaperIntroduceActivity
import com.allalix.fudao.exercise.view.SelectLableTextView
import com.allalix.fudao.record.capsule.CapsuleRecordListActivity
import com.allalix.fudao.record.practice.PracticeRecordListActivity
import com.allalix.fudao.beforeclass.practiceRecord.PracticeRecordListFragment
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.fudao.utils.formatTime
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.widget.ProgressView
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionBp
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.yxdnaui.YxTitleBar1b
import org.kodein.di.direct
import org.kodein.di.generic.instance
import kotlin.math.roundToInt

/**
 * The constructor is public so the framework can recreate the fragment. Callers use the factory
 * methods below, which always set arguments.
 */
@SuppressLint("ValidFragment")
class PracticeReportFragment constructor() : BaseFragment(), PracticeReportContract.View {
    /**
     * Set only from the arguments. When false, the progress dialog is shown while loading and the
     * record link is hidden; when true, routeBack may jump to a detail screen instead of going
     * back.
     */
    private var fromPage = false
    override lateinit var presenter: PracticeReportContract.Presenter
    /**
     * Empty until onActivityCreated reads the arguments; every presenter request and analysis
     * launch uses it.
     */
    private var practiseId = ""
    /**
     * Picks the loading request, the start-practice request, the record list and the route back;
     * it is "lesson_practice" when the arguments lack the key.
     */
    private var dimensionType = ""
    private var timeTableId = ""
    private var practiceType = ""
    /**
     * Empty until showResult runs; countByResult and the list adapter both read it.
     */
    private var questions = listOf<QuestionBp>()
    /**
     * A blank default until showResult replaces it, so opening the analysis before the data
     * arrives saves this blank object.
     */
    private var practiseInfo = PractiseInfo()
    /**
     * Both onShowQuestionIsNull and onDataError show this same toast.
     */
    private val emptyQuestionMessage = "此类题目较少，暂无其他题目需要练习哦～"

    companion object {
        const val KEY_FROM = "from"

        /**
         * Lesson variant: it stores timeTableId but no dimension key, so onActivityCreated falls
         * back to "lesson_practice". The keys written here must match the ones read elsewhere in
         * this class.
         */
        fun newInstance(practiseId: String, timeTableId: String, practiceType: String, fromPage: Boolean = false) = PracticeReportFragment().apply {
            val bundle = Bundle()
            bundle.putString("timeTableId", timeTableId)
            bundle.putString("key_of_practice_id", practiseId)
            bundle.putString("key_of_practice_ype", practiceType)
            bundle.putBoolean(KEY_FROM, fromPage)
            arguments = bundle
        }

        /**
         * No chapter, position or capsuleType is stored, so startPractice and onDataSuccess fall
         * back to 0L, "" and "syn_capsule" for these.
         */
        fun newInstanceForSmartPlan(practiseId: String, smartPlanId: String, capsuleId: Long, dimensionType: String, practiceType: String, fromPage: Boolean): PracticeReportFragment =
                PracticeReportFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("key_of_practice_id", practiseId)
                    bundle.putString("key_of_smartPlan_id", smartPlanId)
                    bundle.putLong("key_of_capsule_id", capsuleId)
                    bundle.putString("key_of_practice_ype", practiceType)
                    bundle.putString("key_of_dimension_ype", dimensionType)
                    bundle.putBoolean(KEY_FROM, fromPage)
                    arguments = bundle
                }

        /**
         * Stores every key that the capsule branches of startPractice, the record link and
         * onDataSuccess read.
         */
        fun newInstanceForCapsule(practiseId: String, smartPlanId: String, capsuleId: Long, chapterId: Long, capsuleType: String, position: String, dimensionType: String, practiceType: String, fromPage: Boolean): PracticeReportFragment =
                PracticeReportFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("key_of_practice_id", practiseId)
                    bundle.putString("key_of_smartPlan_id", smartPlanId)
                    bundle.putLong("key_of_capsule_id", capsuleId)
                    bundle.putLong("key_of_chapter_id", chapterId)
                    bundle.putString("capsuleType", capsuleType)
                    bundle.putString("key_of_position", position)
                    bundle.putString("key_of_practice_ype", practiceType)
                    bundle.putString("key_of_dimension_ype", dimensionType)
                    bundle.putBoolean(KEY_FROM, fromPage)
                    arguments = bundle
                }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fields must be filled before initView, because initView reads fromPage and
        // practiceType to hide views.
        arguments?.let {
            //  默认是用于课中报告
            dimensionType = arguments?.getString("key_of_dimension_ype")
                    ?: "lesson_practice"
            fromPage = it.getBoolean(KEY_FROM, false)
            timeTableId = it.getString("timeTableId", "")
            practiseId = it.getString("key_of_practice_id", "")
            practiceType = it.getString("key_of_practice_ype", "")
        }
        // view is non-null here because onCreateView has already returned the inflated layout,
        // which every view!! in initView depends on.
        initView()
        // Assigned after initView; the click handlers that use it can only fire later, so the
        // lateinit is set by then.
        presenter = PracticeReportPresenter(this)
        if (!fromPage)
            showProgress()
        // "plan_practice" and "plan_evaluation" each have their own request; every other value,
        // including the "lesson_practice" default, uses getPracticeInfo.
        if (dimensionType == "plan_practice")
            presenter.getPlanPractice(practiseId)
        else if (dimensionType == "plan_evaluation")
            presenter.getEvaluationPracticeInfo(practiseId)
        else presenter.getPracticeInfo(practiseId)


    }

    /**
     * Activity mode finishes the host Activity. Otherwise, when a parent fragment exists, its
     * child back stack is popped. With no parent, the chain yields null and the Activity's
     * onBackPressed runs.
     */
    private fun goBack() {
        when {
            dataSourceKodein().direct.instance<DataSource>().isActivityMode() -> {
                requireActivity().finish()
            }
            parentFragment?.childFragmentManager != null -> {
                parentFragment?.childFragmentManager?.popBackStack()
            }
            else -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_practice_report, container, false)
    }

    /**
     * Asks the presenter to create the next practice for the current dimension. For
     * "plan_evaluation" it does nothing unless practiceType is "plan_evaluation_consolidate". All
     * other dimensions build a SmartPlanReq from the capsule arguments, using 0L and "" when they
     * are missing.
     */
    private fun startPractice() {
        when {
            dimensionType == "lesson_practice" -> {
                presenter.createPractise(timeTableId, Pair(dimensionType, practiceType))
            }
            dimensionType == "plan_evaluation" -> {
                if (practiceType == "plan_evaluation_consolidate") {
                    val smartPlanId = arguments?.getString("key_of_smartPlan_id")
                            ?: ""
                    val capsuleId = arguments?.getLong("key_of_capsule_id", 0)
                            ?: 0L
                    presenter.createPlanEvaluation(smartPlanId, capsuleId, Pair(dimensionType, practiceType))
                }
            }
            else -> {
                val capsuleType = arguments?.getString("capsuleType") ?: "syn_capsule"
                val smartPlanId = arguments?.getString("key_of_smartPlan_id") ?: ""
                val capsuleId = arguments?.getLong("key_of_capsule_id", 0L)
                        ?: 0L
                val chapterId = arguments?.getLong("key_of_chapter_id", 0L)
                        ?: 0L
                val position = arguments?.getString("key_of_position") ?: ""
                presenter.createPlanPractise(smartPlanId, capsuleId, chapterId, -1,position,
                        SmartPlanReq(smartPlanId, capsuleId, chapterId, position,practiceType,capsuleType), Pair(dimensionType, practiceType))
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun routeBack() {
        if (fromPage) {
            if (dimensionType == "plan_evaluation") {
                // NEW_TASK with CLEAR_TOP lets the route be started without an Activity context
                // and removes screens above an existing instance. WrongConstant is suppressed for
                // this flags argument.
                ARouter.getInstance().build("/fd_growth/CapsuleDetailActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
            } else if (dimensionType == "plan_practice") {
                ARouter.getInstance().build("/fd_growth/CourseDetailActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
            } else {
                goBack()
            }
        } else {
            goBack()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        if (!fromPage) {
            view!!.findViewById<TextView>(R.id.tvPracticeRecord).visibility = View.GONE
        }

        // Before-class practices hide the progressView block.
        if (practiceType == "beforeClass") {
            view!!.findViewById<ConstraintLayout>(R.id.progressView).visibility = View.GONE
        }

        view!!.findViewById<YxTitleBar1b>(R.id.titleBar).leftIconView.onClick {
            routeBack()
        }

        view!!.findViewById<TextView>(R.id.tvPracticeRecord).apply {
            // Underlines the link text with an UnderlineSpan through the span builder.
            setText(build {
                span(UnderlineSpan()) {
                    addText("查看练习记录")
                }
            })
            onClick {
                // In Activity mode the record list depends on dimensionType. In fragment mode the
                // lesson record list is always posted, using timeTableId and practiceType.
                if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
                    if (dimensionType == "lesson_practice") {
                        PracticeRecordListActivity.start(this.context, timeTableId, practiceType)
                    } else if (dimensionType == "plan_evaluation") {
                        val smartPlanId = arguments?.getString("key_of_smartPlan_id") ?: ""
                        val capsuleId = arguments?.getLong("key_of_capsule_id", 0)
                                ?: 0L
                        CapsuleRecordListActivity.start(requireContext(), smartPlanId, capsuleId)
                    } else {
                        val smartPlanId = arguments?.getString("key_of_smartPlan_id") ?: ""
                        val capsuleId = arguments?.getLong("key_of_capsule_id", 0L)
                                ?: 0L
                        val chapterId = arguments?.getLong("key_of_chapter_id")
                                ?: 0L
                        val position = arguments?.getString("key_of_position") ?: ""
                        val capsuleType = arguments?.getString("capsuleType")
                                ?: "syn_capsule"
                        CapsuleRecordListActivity.start(requireContext(), smartPlanId, capsuleId, chapterId, position, dimensionType, practiceType, capsuleType)
                    }
                } else {
                    EventBus.post(CommonPageChangeEvent(PracticeRecordListFragment.newInstance(timeTableId, practiceType), "PracticeRecordListFragment"))
                }
            }
        }

        view!!.findViewById<YxButton>(R.id.btCheckAnswer).apply {
            setOnClickListener {
                // Index 0 opens the analysis at the first question.
                openAnalysis(0)
            }
        }
        view!!.findViewById<YxButton>(R.id.btPractice).apply {
            setOnClickListener {
                startPractice()
            }
        }
    }

    /**
     * index is the 0-based position of the question to open. practiseInfo is saved through
     * PractiseHelper before navigating. Only the Activity launch passes dimensionType.
     */
    private fun openAnalysis(index: Int) {
        PractiseHelper.savePractiseInfo(practiseInfo)
        if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
            GeneralAnalysisActivity.launch(requireContext(), practiseId, practiceType, dimensionType, index)
        } else {
            EventBus.post(CommonPageChangeEvent(GeneralAnalysisFragment.newInstance(practiseId, practiceType, index = index),
                    "GeneralAnalysisFragment"))
        }

    }

    /**
     * The loaded info is saved through PractiseHelper and also kept in fields, because
     * openAnalysis and the adapter read those fields later.
     */
    override fun showResult(practiseInfo: PractiseInfo) {
        dismissProgress()
        PractiseHelper.savePractiseInfo(practiseInfo)
        this.practiseInfo = practiseInfo
        questions = practiseInfo.questions
        showReport()
    }

    /**
     * Only closes the progress; the report keeps its current text.
     */
    override fun showError() {
        dismissProgress()
    }

    /**
     * Counts questions whose result equals the code. showReport asks for 1, 2 and 3 and writes the
     * counts into tvRightAnswer, tvHalfRight and tvWrong.
     */
    private fun countByResult(result: Int) =
            questions.count { q ->
                q.result == result
            }

    /**
     * Branch order matters: 100 is caught first, so the 60..100 range only matches 60 to 99, and
     * 60 never reaches the 0..60 range. Example: 60 gives the second message and 59 the third.
     * Values below 0 or above 100 give an empty string.
     */
    private fun accuracyComment(acc: Int) =
            if (acc == 100)
                "本次练习正确率${acc}%，加油！继续保持！！"
            else if (acc in 60..100)
                "本次练习正确率${acc}%，还需要精进哦～"
            else if (acc in 0..60)
                "本次练习正确率${acc}%，还有待提升哦～"
            else
                ""

    @SuppressLint("SetTextI18n")
    private fun showReport() {

        view!!.findViewById<TextView>(R.id.tvPracticeName).text = practiseInfo.name
        view!!.findViewById<TextView>(R.id.tvTimeData).text = practiseInfo.duration.formatTime()
        // Shown next to tvRight, so 7 right out of 10 reads "7" and "/10".
        val count = "/" + practiseInfo.questions.size
        view!!.findViewById<TextView>(R.id.tvCount).text = count

        val rightCount = countByResult(1)
        view!!.findViewById<TextView>(R.id.tvRight).text = "$rightCount"
        // Right answers as a percentage: 7 right out of 10 gives 7 * 100f / 10f = 70f.
        val progress = rightCount * 100f / practiseInfo.questions.size.toFloat()
        view!!.findViewById<ProgressView>(R.id.pbPracticeAccuracy).setProgress(progress)
        view!!.findViewById<TextView>(R.id.TvAll).text = "共" + practiseInfo.questions.size + "道"
        view!!.findViewById<TextView>(R.id.tvRightAnswer).text = countByResult(1).toString() + "道"
        view!!.findViewById<TextView>(R.id.tvHalfRight).text = countByResult(2).toString() + "道"
        view!!.findViewById<TextView>(R.id.tvWrong).text = countByResult(3).toString() + "道"
        // myAccuracy is divided by 10 and then rounded. Example: 875 becomes 87.5, which rounds to
        // 88 and picks the 60..100 message. 1000 becomes 100.
        view!!.findViewById<TextView>(R.id.tvTeacherComment).text = accuracyComment((this.practiseInfo.myAccuracy / 10).roundToInt())
        // A new adapter is made on every showReport call, so a second result replaces the whole
        // list.
        val adapter = ReportAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerQuestions).adapter = adapter
        adapter.setNewData(questions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The empty-question and data-error callbacks show the same toast and leave the report
     * unchanged.
     */
    override fun onShowQuestionIsNull() {
        toast(emptyQuestionMessage)

    }

    override fun onDataError() {
        toast(emptyQuestionMessage)

    }

    /**
     * Opens the screen for the new practice. In Activity mode the choice follows dimensionType,
     * then practiceType. Plan dimensions reuse the smartPlan, capsule, chapter and position
     * arguments. A practiceType that no branch lists opens nothing. Fragment mode always posts a
     * lesson fragment built from timeTableId.
     */
    override fun onDataSuccess(practiseInfo: PractiseInfo) {
        if (dataSourceKodein().direct.instance<DataSource>().isActivityMode()) {
            if (dimensionType == "lesson_practice") {
                if (practiceType == "beforeClass") {
                    PracticeBeforeLessonDoActivity.start(requireContext(), timeTableId)
                } else
                    IntelligentPracticeDoActivity.start(requireContext(), timeTableId,  practiceType)
            } else if (dimensionType == "plan_evaluation") {
                // As in startPractice, only the consolidate type of an evaluation opens a screen.
                if (practiceType == "plan_evaluation_consolidate") {
                    val smartPlanId = arguments?.getString("key_of_smartPlan_id") ?: ""
                    val capsuleId = arguments?.getLong("key_of_capsule_id", 0) ?: 0L
                    IntelligentPracticeDoActivity.startEvaluation(requireContext(), smartPlanId, capsuleId, dimensionType, practiceType)
                }
            } else {
                val capsuleType = arguments?.getString("capsuleType") ?: "syn_capsule"
                if (practiceType == "beforeClass") {
                    val smartPlanId = arguments?.getString("key_of_smartPlan_id") ?: ""
                    val capsuleId = arguments?.getLong("key_of_capsule_id", 0L)
                            ?: 0L
                    val chapterId = arguments?.getLong("key_of_chapter_id", 0L)
                            ?: 0L
                    val position = arguments?.getString("key_of_position") ?: ""
                    PracticeBeforeLessonDoActivity.start(requireContext(), smartPlanId, capsuleId, chapterId, position, dimensionType, practiceType, capsuleType)
                } else if (practiceType == "depostTopic"
                        || practiceType == "trace") {

                    val smartPlanId = arguments?.getString("key_of_smartPlan_id") ?: ""
                    val capsuleId = arguments?.getLong("key_of_capsule_id", 0L)
                            ?: 0L
                    val chapterId = arguments?.getLong("key_of_chapter_id", 0L)
                            ?: 0L
                    val position = arguments?.getString("key_of_position") ?: ""
                    PaperIntroduceActivity.start(requireContext(), smartPlanId, capsuleId, chapterId, position, dimensionType, practiceType, capsuleType)
                } else if (practiceType == "mistakes" || practiceType == "capacity") {
                    val smartPlanId = arguments?.getString("key_of_smartPlan_id") ?: ""
                    val capsuleId = arguments?.getLong("key_of_capsule_id", 0L)
                            ?: 0L
                    val chapterId = arguments?.getLong("key_of_chapter_id", 0L)
                            ?: 0L
                    val position = arguments?.getString("key_of_position") ?: ""
                    IntelligentPracticeDoActivity.startCapsulePractice(requireContext(), smartPlanId, capsuleId, chapterId, position, dimensionType, practiceType, capsuleType)
                }
            }
        } else {
            if (practiceType == "beforeClass") {
                EventBus.post(CommonPageChangeEvent(PracticeBeforeLessonDoFragment.newInstance(timeTableId, practiceType), "PracticeBeforeLessonDoFragment"))
            } else {
                EventBus.post(CommonPageChangeEvent(IntelligentPracticeFragment.newLessonInstance(timeTableId,practiceType), "PaperPracticeFragment"))
            }
        }
    }


    /**
     * Declared inner so that item clicks can call the fragment's openAnalysis.
     */
    inner class ReportAdapter : BaseQuickAdapter<QuestionBp, BaseViewHolder>(R.layout.item_report_answer) {
        override fun convert(helper: BaseViewHolder, item: QuestionBp) {
            // layoutPosition is 0-based, so the first item is labelled "1".
            val questionSerial = (helper.layoutPosition + 1).toString()

            helper.getView<SelectLableTextView>(R.id.tv_lable)
                    .apply {
                        setNumber(questionSerial)
                        setResult(item.result)

                        setOnClickListener {
                            // The position is read when the click happens, not when the item is
                            // bound, so the analysis opens at the item's current 0-based index.
                            openAnalysis(helper.layoutPosition)
                        }
                    }
        }
    }

    /**
     * The host passes in a key code. Only KEYCODE_BACK reacts, and it follows the same path as the
     * title bar's back icon.
     */
    fun onKeyDownChild(event: Int) {
        if (event == KeyEvent.KEYCODE_BACK) {
            routeBack()
        }
    }
}
