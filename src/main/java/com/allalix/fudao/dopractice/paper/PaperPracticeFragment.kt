/*
 * Runs a paged test paper. The practice comes either from a PractiseInfo that the PracticeApi
 * already holds or from the presenter, and it becomes an exercise list with one question fragment
 * per ViewPager page. QuestionTimer measures the time spent on each question, and
 * ExerciseCacheHelper adds that time to the stored durations; the same cache also holds the
 * answers that are submitted. Data flows from onActivityCreated, through the presenter callback or
 * handleLoadedInfo, into applyPractiseInfo, and on to initViewPager and loadLocalRecordData. After
 * submission the fragment sends automatic self-valuations, opens self-assessment or opens the
 * report. Each exit either finishes the activity or pops the parent's back stack, depending on
 * DataSource.isActivityMode.
 */
package com.allalix.fudao.dopractice.paper

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.button.YxButton
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.afterclass.explanation.ExplanationFragment
import com.allalix.fudao.dopractice.vp.CommonPractiseContract
import com.allalix.fudao.dopractice.vp.CommonPractisePresenter
import com.allalix.fudao.dopractice.paper.answersheet.AnswerSheetFragment
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.QuestionTimer
import com.allalix.fudao.exercise.getRealType
import com.allalix.fudao.resource2.LayoutIds
import com.allalix.fudao.resource2.ViewIds
import com.allalix.fudao.bao_po.BaoPoReportActivity
import com.allalix.fudao.report.baopo.BaoPoReportFragment
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.self.SelfAssessmentActivity
import com.allalix.fudao.self.SelfAssessmentGeneralFragment
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionTypeBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.yxsp.YxSP
import app.log.AppLogger
import org.kodein.di.direct
import org.kodein.di.generic.instance
import kotlin.math.max

/**
 * Serves as the CommonPractiseContract view. The presenter reports load results through
 * onDataSuccess and onDataError, and submission results through the submit…Success and submit…Fail
 * callbacks.
 */
class PaperPracticeFragment : BaseFragment(), CommonPractiseContract.View {

    /**
     * Stays null until initViewPager runs, which is why updateNavigationButtons falls back to a
     * count of 3 when reading it.
     */
    private var pagerAdapter: PracticePagerAdapter? = null

    /**
     * Zero-based page whose timer is running. onPageSelected must save the time for this index
     * before replacing it.
     */
    private var currentIndex: Int = 0  //当前展示的题号

    private var capsuleId: Long = 0L  //胶囊id
    private var chapterId: Long = 0L  //章节id

    /**
     * Nothing in this class assigns it after initialisation, so the cached RecommendAnswerInfo
     * starts with 0.
     */
    private var timeCount: Long = 0L  //总时长

    private var dialog: DialogFragment? = null

    /**
     * Records which explanation screens the user has already seen, under the key
     * KEY_EXPLANATION_TAG + practiceId + question type.
     */
    private val sp: YxSP = DataSourceKodeinHolder.module.direct.instance()

    /**
     * Sets the adapter's page count and maps a page index to its questionId. submitAnswerSuccess
     * changes isSubmit and studentAnswers on these entries in place.
     */
    private var exerciseList: List<ExerciseInfo> = ArrayList()  //第一次获取的所有习题信息
    private var practiseInfo = PractiseInfo()
    private var practiceId = ""
    private var timetableId = ""
    private var planId = ""
    private var position = ""
    private var practiceType = ""
    private var dimensionType = ""
    private var capsuleType = ""
    private var practiceName = ""

    /**
     * Model type of the last page shown. onPageSelected compares against it so that an explanation
     * appears only when paging crosses into a different type.
     */
    private var modelType = ""

    /**
     * Snapshot of the cached per-question records, filled by loadLocalDuration.
     * computeTotalDuration adds the duration stored here to the timer's new value. It is empty
     * until the cache callback has run.
     */
    private var durationList: List<LocalExerciseInfo> = emptyList()
    override var presenter: CommonPractiseContract.Presenter = CommonPractisePresenter(this)

    /**
     * ARouter-provided service that may hold a ready PractiseInfo for practiceType.
     * onActivityCreated reuses that entry and onDestroy removes it.
     */
    private val practiceApi: PracticeApi = ARouter.getInstance().navigation(PracticeApi::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_paper_practice, container, false)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The back icon asks for confirmation instead of leaving directly.
        view!!.findViewById<ImageView>(ViewIds.backIv).onClick {
            showExitDialog()
        }
        view!!.findViewById<ImageView>(ViewIds.sheetIv).onClick {
            // The first callback opens the completion dialog. The trailing lambda receives the
            // list of unfinished records and shows the incomplete dialog.
            val answerSheetFragment = AnswerSheetFragment.newInstance(dimensionType = dimensionType, practiceType = practiceType, callback = {
                showCompleteDialog()
            }) {
                showNoCompleteDialog(it)
            }
            // Read before the save so the sheet highlights the page that was on screen.
            val id = view!!.findViewById<HackyViewPager>(ViewIds.viewPager).currentItem
            // The transaction runs inside the save callback, so it happens only after the current
            // question's duration is written. commitAllowingStateLoss avoids the exception a plain
            // commit throws if the callback arrives after the state was saved.
            saveLocalDuration(currentIndex) {
                childFragmentManager.beginTransaction().apply {
                    replace(ViewIds.answerSheetContainer, answerSheetFragment)
                    // Putting the sheet on the back stack lets Back pop it and return to the
                    // questions.
                    addToBackStack(null)
                    commitAllowingStateLoss()
                }
                answerSheetFragment.setCurrentSelect(id)
            }
        }
        view?.findViewById<YxButton>(ViewIds.previousBtn)?.setOnClickListener {
            // The first page has no previous question, so the click is ignored there.
            if (view!!.findViewById<HackyViewPager>(ViewIds.viewPager).currentItem == 0) return@setOnClickListener
            view!!.findViewById<HackyViewPager>(ViewIds.viewPager).setCurrentItem(max(0, view!!.findViewById<HackyViewPager>(ViewIds.viewPager).currentItem - 1), true)
        }
        view?.findViewById<YxButton>(ViewIds.nextBtn)?.setOnClickListener {
            // The label decides what the button does. updateNavigationButtons sets the
            // next-question label on every page except the last, where it becomes the submit label
            // and clicking calls commitAnswer. Changing either text changes this behaviour.
            if (view?.findViewById<YxButton>(ViewIds.nextBtn)?.text == "下一题") {
                view!!.findViewById<HackyViewPager>(ViewIds.viewPager)?.setCurrentItem(view!!.findViewById<HackyViewPager>(ViewIds.viewPager).currentItem +
                        1, true)
            } else commitAnswer()
        }
    }

    private fun initViewPager() {
        pagerAdapter = PracticePagerAdapter()
        view!!.findViewById<HackyViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive.
        view!!.findViewById<HackyViewPager>(ViewIds.viewPager).offscreenPageLimit = 3
        view!!.findViewById<HackyViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(page: Int) {
                //记录答题时长
                saveLocalDuration(currentIndex)
                currentIndex = page
                QuestionTimer.recordStart(currentIndex)
                updateNavigationButtons(page)
                // The number is updated only when the page index layout exists in this layout.
                view?.findViewById<ConstraintLayout>(ViewIds.pageIndexLayout)?.let {
                    view!!.findViewById<TextView>(ViewIds.currentIndexTv).text = "${page + 1}"
                }
                // Example: pages 0–4 are type A and page 5 is type B. Moving from 4 to 5 switches
                // modelType to B and offers B's explanation. Going back from 5 to 4 offers A
                // again, but showExplanation skips any explanation whose flag is already set in
                // sp.
                if (modelType != exerciseList[page].modelType) {
                    modelType = exerciseList[page].modelType
                    val list = practiseInfo.questionType.filter {
                        it.type == modelType
                    }
                    // Only the first question type matching modelType is shown.
                    if (list.isNotEmpty()) showExplanation(practiseInfo.questionType.filter {
                        it.type == modelType
                    }[0])
                }
            }
        })

    }

    /**
     * 记录答题时长
     */
    private fun saveLocalDuration(index: Int, action: (Boolean) -> Unit = { _ -> }) {
        // Stops the timer for index and reads its accumulated time. It then adds the duration
        // cached for that question and writes the sum, and ExerciseCacheHelper is handed action to
        // run afterwards.
        QuestionTimer.recordEnd(index)
        val totalDuration = QuestionTimer.getTotalDuration(index)
        AppLogger.i("第$index" + "个作答时长 = ${totalDuration}")
        // With an empty exerciseList nothing is saved and action is never invoked. Callers that
        // defer work into action, such as the answer sheet and commitAnswer, then do nothing.
        if (exerciseList.isNotEmpty()) {
            val questionId = exerciseList[index].questionId
            ExerciseCacheHelper.saveQuestionDuration(questionId,
                    computeTotalDuration(questionId, totalDuration), action)
        }
    }

    /**
     * 计算总时长
     */
    private fun computeTotalDuration(questionId: String, duration: Long): Long {
        // Example: a cached 30 plus 12 from the timer gives 42. A question with no cached record
        // gets the timer value unchanged.
        val find = durationList.find {
            it.questionId == questionId
        }
        val totalDuration = duration + (find?.duration ?: 0L)
        AppLogger.d("Intelligent---totalDuration = ${totalDuration}")
        return totalDuration
    }

    private fun updateNavigationButtons(page: Int) {
        when {
            // Page 0 disables the previous button and keeps the next-question label.
            page <= 0 -> {
                view?.findViewById<YxButton>(ViewIds.previousBtn)?.isEnabled = false
                view?.findViewById<YxButton>(ViewIds.nextBtn)?.let {
                    it.isEnabled = true
                    it.text = "下一题"
                }
            }
            // Example: with 10 questions, page 9 gets the submit label. This branch leaves the
            // next button's enabled state as it was.
            page >= (pagerAdapter?.count ?: 3) - 1 -> {
                view?.findViewById<YxButton>(ViewIds.previousBtn)?.isEnabled = true
                view?.findViewById<YxButton>(ViewIds.nextBtn)?.let {
                    it.text = "提交"
                }
            }
            else -> {
                view?.findViewById<YxButton>(ViewIds.previousBtn)?.isEnabled = true
                view?.findViewById<YxButton>(ViewIds.nextBtn)?.let {
                    it.isEnabled = true
                    it.text = "下一题"
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyPractiseInfo(it: PractiseInfo) {
        practiseInfo = it
        practiceId = practiseInfo.id
        if (practiceId.isEmpty() || practiseInfo.questions.isEmpty()) {
            toast("没有数据哦~")
            // In activity mode the activity finishes. Otherwise the parent's back stack is popped,
            // falling back to onBackPressed when there is no parent fragment.
            if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                requireActivity().finish()
            } else {
                parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
            }
            return
        }
        exerciseList = PractiseHelper.toExerciseList(it)
        // Must follow the exerciseList assignment, because its callback reads
        // exerciseList[currentIndex].
        loadLocalDuration()
        ExerciseCacheHelper.apply {
            saveAllExercises(exerciseList)
            saveRecommendAnswer(practiceId, RecommendAnswerInfo(practiceId, timeCount, emptyList(), false))
        }
        view!!.findViewById<TextView>(ViewIds.currentIndexTv).text = "1"
        view!!.findViewById<TextView>(ViewIds.totalCountTv).text = "/${exerciseList.size}"
        view!!.findViewById<LinearLayout>(ViewIds.bottomLl).visibility = View.VISIBLE
        val list = exerciseList.filter { info ->
            info.isSubmit
        }
        if (list.isNotEmpty()) {
            //判断是否需要填写评测或直接进入报告，题型 3 的题目需要自评
            val questionList = exerciseList.filter { info -> info.getRealType() == 3 }
            if (questionList.isEmpty()) {
                goToReport()
                ExerciseCacheHelper.clearPractice(practiceId)
            } else {
                // Example: two submitted type-3 questions, both with empty answers, produce two
                // SelfValuation entries, each built with 3 and 0, and no self-assessment screen.
                // If one of them has an answer, the counts are 1 and 2, so both questions go to
                // self-assessment. The practiceId comes from the exercise at the pager's current
                // item.
                val canCommitList = exerciseList.filter { info -> info.isSubmit && info.getRealType() == 3 && info.studentAnswers.isEmpty() }
                val filter = exerciseList.filter { info -> info.isSubmit && info.getRealType() == 3 }  //复查的主观题
                if (canCommitList.size == filter.size) {
                    val selfValuation = arrayListOf<SelfValuation>()
                    canCommitList.forEach { exercise ->
                        selfValuation.add(SelfValuation(exercise.questionId, 3, 0))
                    }
                    presenter.submitSelfValuation(exerciseList[view!!.findViewById<HackyViewPager>(ViewIds.viewPager).currentItem].practiceId,
                            CommitSelfValuation(selfValuation))
                } else {
                    PractiseHelper.setSelfAssessmentList(filter)
                    goToSelfAssessment()
                }
            }
            return
        }
        // Only papers with no submitted question get the pager and jump to the saved position.
        initViewPager()
        loadLocalRecordData()
    }

    /**
     * Adds the duration of every record. Example: 10 and 20 give 30, and an empty list gives 0.
     */
    internal fun sumDuration(it: List<LocalExerciseInfo>) = if (it.isNotEmpty()) {
        var duration = 0L
        it.forEach {
            duration += it.duration
        }
        AppLogger.d("PaperPractice---getAllDurationCount = ${duration}")
        duration
    } else 0L

    private fun loadLocalDuration() {
        // Keeps the cached records for computeTotalDuration. The timer starts for the current
        // question only when that question has no recorded time and has not been submitted.
        val action = { it: List<LocalExerciseInfo> ->
            durationList = it
            val question = exerciseList[currentIndex]
            val info = durationList.find { info ->
                info.questionId == question.questionId
            }
            if (info?.duration ?: 0L == 0L && !question.isSubmit) {
                QuestionTimer.recordStart(currentIndex)
            }
        }
        ExerciseCacheHelper.getAllExerciseInfo(practiceId, {
            action(it)
        })
    }

    /**
     * 加载本地缓存记录
     */
    private fun loadLocalRecordData() {
        // Sorts the cached records by index and jumps to the first whose stored answer parses as
        // empty, or to page 0 if none does. Example: answers at 0 and 1 and an empty one at 2 open
        // page 2. The local currentIndex shadows the field, which is updated by onPageSelected.
        ExerciseCacheHelper.getAllExerciseInfo(practiceId, {
            val hasDone = it.sortedBy { info -> info.index }
            val currentIndex = hasDone.find { info ->
                AnswerInfoConverter().fromJson(info.studentAnswer).isEmpty()
            }?.index ?: 0
            // ViewPager does not call onPageSelected when the target is already the current item.
            // Page 0 therefore needs the explicit explanation handling below.
            view!!.findViewById<HackyViewPager>(ViewIds.viewPager).setCurrentItem(currentIndex, true)
            if (currentIndex == 0 && practiseInfo.questionType.isNotEmpty()) {
                modelType = practiseInfo.questionType[0].type
                showExplanation(practiseInfo.questionType[0])
            }
        })
    }

    private fun commitAnswer() {
        // The cache is read only after the current duration is saved. Any record with an empty
        // answer leads to the incomplete dialog. Otherwise the completion dialog appears while any
        // record lacks a submitted exercise; a record whose questionId is missing from
        // exerciseList counts as not submitted. When everything was already submitted, submission
        // is skipped.
        saveLocalDuration(currentIndex) { _ ->
            ExerciseCacheHelper.getAllExerciseInfo(practiceId) { list ->
            val canceledList = list.filter {
                AnswerInfoConverter().fromJson(it.studentAnswer).isEmpty()
            }
            if (canceledList.isNotEmpty()) {
                showNoCompleteDialog(canceledList)
            } else {
                val uncommitList = list.filter { item ->
                    exerciseList.firstOrNull { it.questionId == item.questionId }?.isSubmit != true
                }
                if (uncommitList.isNotEmpty())
                    showCompleteDialog()
                else {
                    goToSelfAssessmentOrReport()
                }
            }
            }
        }
    }

    /**
     * Confirming shows progress, then submits every cached answer.
     */
    internal fun showCompleteDialog() {
        showDialogView1aFromFragment(this) {
            setDialogTitle("试卷完成了")
            setContent("提交后，可查看试卷解析哦")
            setNegativeButton("取消")
            setPositiveButton("确认提交") {
                // The progress is dismissed only by goToSelfAssessmentOrReport or submitAnswerFail.
                showProgress("提交答案中…")
                //提交答卷答案
                submitCachedAnswers()
            }
        }.show()
    }

    private fun showExplanation(type: QuestionTypeBean) {
        // Shown at most once per practice and question type. The flag is written as soon as the
        // explanation is displayed, not when it is closed.
        if (!sp.getBoolean("$KEY_EXPLANATION_TAG$practiceId${type.type}", false)) {
            // Integer division of 120 across the types. Example: 4 types give 30 each, and 7 give
            // 17.
            type.suggestTime = 120 / practiseInfo.questionType.size
            // The close callback removes the explanation and shows the question content again,
            // which is hidden below while the explanation is up.
            val explanationFragment = ExplanationFragment.createFragment(type, {
                childFragmentManager.beginTransaction().run {
                    remove(it)
                    commit()
                }
                view?.findViewById<ConstraintLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE
            })
            childFragmentManager.beginTransaction().apply {
                add(ViewIds.explanationContainer, explanationFragment)
                commitAllowingStateLoss()
            }
            view?.findViewById<ConstraintLayout>(ViewIds.contentLayout)?.visibility = View.INVISIBLE
            sp.putBoolean("$KEY_EXPLANATION_TAG$practiceId${type.type}", true)
        }
    }

    internal fun showNoCompleteDialog(list: List<LocalExerciseInfo>) {
        // Unlike showCompleteDialog, this dialog shows no progress indicator before submitting.
        val title = "共有${list.size}道题未完成"
        showDialogView1aFromFragment(this) {
            setDialogTitle(title)
            setContent("部分习题尚未完成，建议完成所有题目哦～")
            setNegativeButton("取消")
            setPositiveButton("提交") {
                //提交答卷答案
                submitCachedAnswers()
            }
        }.show()
    }

    /** Hands in the answers the cache holds for this paper. */
    private fun submitCachedAnswers() {
        // Every cached record for this practice goes into the CommitUserAnswer.
        ExerciseCacheHelper.getAllExerciseInfo(practiceId) {
            presenter.submitAnswer(practiceId, CommitUserAnswer(PractiseHelper.buildUserAnswers(it)))
        }
    }

    /**
     * Copies the cached answers into exerciseList and marks those entries submitted. The
     * self-assessment list built in goToSelfAssessmentOrReport comes from these entries.
     */
    override fun submitAnswerSuccess() {
        ExerciseCacheHelper.getAllExerciseInfo(practiceId, {
            it.forEach { answer ->
                exerciseList.find { exercise ->
                    answer.questionId == exercise.questionId
                }?.let { exercise ->
                    exercise.isSubmit = true
                    exercise.studentAnswers.addAll(AnswerInfoConverter().fromJson(answer.studentAnswer))
                }
            }
            goToSelfAssessmentOrReport()
        })
    }

    /**
     * Dismisses the submit progress first. The decision then uses the questionType stored on each
     * cached record, not getRealType. With no type-3 records the report opens and the cache is
     * cleared. When every type-3 record has an empty answer, a self-valuation scored by
     * PractiseHelper.calculateScore is sent. Otherwise the matching exerciseList entries go to
     * self-assessment.
     */
    private fun goToSelfAssessmentOrReport() {
        dismissProgress()
        //判断是否需要填写评测或直接进入报告
        ExerciseCacheHelper.getAllExerciseInfo(practiceId, {
            val questionList = it.filter { info -> info.questionType == 3 }
            if (questionList.isEmpty()) {
                goToReport()
                ExerciseCacheHelper.clearPractice(practiceId)
            } else {
                val canScoredList = it.filter { info -> info.questionType == 3 && AnswerInfoConverter().fromJson(info.studentAnswer).isEmpty() }
                val filter = it.filter { info -> info.questionType == 3 }
                if (canScoredList.size == filter.size) {
                    val selfValuation = arrayListOf<SelfValuation>()
                    canScoredList.forEach { exercise ->
                        selfValuation.add(SelfValuation(exercise.questionId, 3, PractiseHelper.calculateScore(exercise.commentResult, exercise.score)))
                    }
                    presenter.submitSelfValuation(exerciseList[view!!.findViewById<HackyViewPager>(ViewIds.viewPager).currentItem].practiceId,
                            CommitSelfValuation(selfValuation))
                } else {
                    val map = filter.map { info -> info.questionId }
                    val selfValuationList = exerciseList.filter { info -> map.contains(info.questionId) }
                    PractiseHelper.setSelfAssessmentList(selfValuationList)
                    goToSelfAssessment()
                }
            }
        })
    }

    /**
     * saveLocalDuration stopped the timer before submitting, so it restarts for the question still
     * on screen.
     */
    override fun submitAnswerFail() {
        dismissProgress()
        QuestionTimer.recordStart(currentIndex)
    }

    override fun submitSelfValuationSuccess() {
        goToReport()
        // The cache is cleared only after the report has been launched.
        ExerciseCacheHelper.clearPractice(practiceId)
    }

    /**
     * In activity mode the activity finishes and one report is started. lesson_practice opens
     * BaoPoReportActivity.start; any of PractiseHelper's three report types opens the before-class
     * report; anything else opens startForPlan. In fragment mode the screen pops itself and posts
     * the report fragment through EventBus.
     */
    private fun goToReport() {
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
            requireActivity().finish()
            if (dimensionType == "lesson_practice") {
                BaoPoReportActivity.start(requireContext(), practiceId, timetableId, practiceType)
            } else if (practiceType == PractiseHelper.firstReportType() ||
                    practiceType == PractiseHelper.secondReportType() ||
                    practiceType == PractiseHelper.thirdReportType()) {
                PracticeBeforeClassReportActivity.openCapsule(requireContext(), practiceId, planId, capsuleId, chapterId, capsuleType,
                        position, dimensionType, practiceType, true)
            } else {
                BaoPoReportActivity.startForPlan(requireContext(), "", practiceId, dimensionType, practiceType, planId,
                        capsuleId, chapterId, position, capsuleType)
            }
        } else {
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
            EventBus.post(CommonPageChangeEvent(BaoPoReportFragment.newInstance(practiceId, timetableId, dimensionType, practiceType),
                    "BaoPoReportFragment"))
        }
    }

    override fun submitSelfValuationFail() {
        dismissProgress()
    }

    /**
     * Relies on PractiseHelper.setSelfAssessmentList having been called just before. Fragment mode
     * hands over a copy of that list.
     */
    private fun goToSelfAssessment() {
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
            when (dimensionType) {
                "lesson_practice" -> SelfAssessmentActivity.openLesson(requireContext(), 1, practiceType, practiceName, timetableId)
                "plan_evaluation" -> SelfAssessmentActivity.openPlan(requireContext(), practiceType, practiceName, planId, capsuleId, dimensionType)
                else -> SelfAssessmentActivity.openCapsule(requireContext(), planId, capsuleId, chapterId, position, dimensionType, practiceType, capsuleType)
            }
            requireActivity().finish()
        } else {
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
            EventBus.post(CommonPageChangeEvent(SelfAssessmentGeneralFragment.newInstance(ArrayList(PractiseHelper.selfAssessmentList)),
                    "SelfAssessmentPaperFragment"))
        }
    }

    override fun onDataSuccess(practiseInfo: PractiseInfo) {
        handleLoadedInfo(practiseInfo)
    }

    override fun onShowQuestionIsNull() {}

    /**
     * The argument keys must match the factory methods below. capsuleType defaults to
     * "syn_capsule".
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        timetableId = arguments?.getString("timeTableId") ?: ""
        planId = arguments?.getString("planId") ?: ""
        capsuleId = arguments?.getLong("capsuleId") ?: 0L
        chapterId = arguments?.getLong("chapterId") ?: 0L
        position = arguments?.getString("position") ?: ""
        dimensionType = arguments?.getString("key_of_dimension_ype") ?: ""
        practiceType = arguments?.getString("key_of_practice_ype") ?: ""
        capsuleType = arguments?.getString("capsuleType") ?: "syn_capsule"
        practiceName = arguments?.getString(KEY_PRACTICE_NAME) ?: ""
        showProgress()
        presenter.setType(dimensionType to practiceType)
        // A PractiseInfo held by practiceApi is used directly when its id is non-empty. Otherwise
        // the presenter loads the lesson when timetableId is set, or else the plan data.
        val practise = practiceApi.getPractise(practiceType) ?: PractiseInfo()
        if (timetableId != "") {
            if (practise.id.isNotEmpty()) handleLoadedInfo(practise)
            else presenter.loadLesson(timetableId, dimensionType to practiceType)
        } else {
            if (practise.id.isNotEmpty()) handleLoadedInfo(practise)
            else presenter.loadNormal(planId, capsuleId, chapterId, -1, position,
                    SmartPlanReq(planId, capsuleId, chapterId, position, practiceType, capsuleType),
                    dimensionType to practiceType)
        }
        // onActivityCreated comes after onCreateView, so the view!! calls here and in
        // applyPractiseInfo find an inflated view.
        initView()
    }

    /**
     * practiceName is replaced only after applyPractiseInfo has run. A self-assessment opened from
     * inside that call still gets the name passed in the arguments. examType 1 selects the
     * mid-term prefix; any other value selects the final prefix.
     */
    private fun handleLoadedInfo(practise: PractiseInfo) {
        dismissProgress()
        applyPractiseInfo(practise)
        val mid = if (practise.examType == 1) "期中" else "期末"
        practiceName = mid + PractiseTypeDef.parseMsg(practiceType)
    }

    /**
     * Leaves the screen the same way applyPractiseInfo does for empty data.
     */
    override fun onDataError() {
        dismissProgress()
        toast("还没有数据哦~")
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
            requireActivity().finish()
        } else {
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
        }
    }

    /**
     *  点击返回按钮
     */
    fun onKeyDownChild(keyCode: Int) {
        // The back key leads to the same exit confirmation as the back icon. Other keys are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        showDialogView1aFromFragment(this@PaperPracticeFragment) {
            setDialogTitle("要放弃测试吗?")
            setContent("返回后，将失去当前测试的记录")
            setNegativeButton("取消")
            // Leaves the same way as the data-error path.
            setPositiveButton("放弃") {
                if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                    requireActivity().finish()
                } else {
                    parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
                }
            }
        }.show()
    }

    /**
     * Paired with onResume: time stops being counted while the fragment is paused and resumes for
     * the same question afterwards.
     */
    override fun onPause() {
        super.onPause()
        //记录当前题目的答题时长
        saveLocalDuration(currentIndex)
    }

    override fun onResume() {
        super.onResume()
        // Timing of the question on screen continues after returning.
        QuestionTimer.recordStart(currentIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer once the question views are gone.
        QuestionTimer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the PractiseInfo held under practiceType, which onActivityCreated would otherwise
        // reuse.
        practiceApi.removePractise(practiceType)
    }

    /**
     * The page count follows exerciseList.size. As a FragmentStatePagerAdapter it saves and
     * restores page fragment state through childFragmentManager.
     */
    inner class PracticePagerAdapter : FragmentStatePagerAdapter(childFragmentManager) {

        /**
         * Stores each page's fragment by position as instantiateItem runs. Entries are never
         * removed here.
         */
        private val fragments: SparseArray<PracticeBaseFragment> = SparseArray()

        override fun getCount(): Int = exerciseList.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            fragments.put(position, fragment as PracticeBaseFragment)
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            val fragment = `object` as PracticeBaseFragment
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * Called only when no saved fragment exists for the position. Each page wraps its
         * ExerciseInfo.
         */
        override fun getItem(position: Int): Fragment =
                PracticeBaseFragment.create(exerciseList[position], 3, 1)

    }

    companion object Factory2 {

        const val KEY_PRACTICE_NAME = "key_practice_name"
        const val KEY_EXPLANATION_TAG = "key_explanation_tag"

        /**
         * Sets timeTableId, so onActivityCreated takes the lesson branch when no PractiseInfo is
         * preloaded.
         */
        fun newInstanceByTimeTable(timeTableId: String, dimensionType: String,
                                   type: String, name: String): PaperPracticeFragment {
            return PaperPracticeFragment().apply {
                arguments = Bundle().apply {
                    putString("timeTableId", timeTableId)
                    putString("key_of_dimension_ype", dimensionType)
                    putString("key_of_practice_ype", type)
                    putString(KEY_PRACTICE_NAME, name)
                }
            }
        }

        /**
         * Sets no timeTableId, so onActivityCreated goes through loadNormal with the plan,
         * capsule, chapter and position given here.
         */
        fun newInstanceByPlan(id: String, capsuleId: Long, chapterId: Long,
                              practiceId: String, position: String, dimensionType: String,
                              practiceType: String, capsuleType: String, name: String): PaperPracticeFragment {
            return PaperPracticeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PRACTICE_NAME, name)
                    putString("planId", id)
                    putLong("capsuleId", capsuleId)
                    putLong("chapterId", chapterId)
                    putString("smartPlanPracticeId", practiceId)
                    putString("position", position)
                    putString("key_of_dimension_ype", dimensionType)
                    putString("key_of_practice_ype", practiceType)
                    putString("capsuleType", capsuleType)
                }
            }
        }
    }

}
