/*
 * Runs one practice session as a fragment: it reads the launch arguments, gets the practice either
 * from practiceApi's local copy or through the presenter, and turns it into a list of ExerciseInfo
 * shown one question per page in a ViewPager. While the user works, QuestionTimer measures time
 * per page, and ExerciseCacheHelper stores each question's duration and answers under practiceId.
 * Submitting goes through the presenter, and its callbacks lead on to self assessment or the
 * report. Each exit opens activities when DataSource is in activity mode, and otherwise pops the
 * parent's back stack and posts a CommonPageChangeEvent. onActivityCreated must fill the argument
 * fields before loadPractise runs, because loadPractise picks its branch from dimensionType and
 * practiceType.
 */
package com.allalix.fudao.dopractice.intelligent

import timber.log.Timber

import com.alibaba.android.arouter.launcher.ARouter

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.R
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.dopractice.vp.CommonPractiseContract
import com.allalix.fudao.dopractice.vp.CommonPractisePresenter
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.QuestionTimer
import com.allalix.fudao.exercise.getRealType
import com.allalix.fudao.exercise.utils.TimerLocal
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.report.lesson.PracticeReportFragment
import com.allalix.fudao.self.SelfAssessmentActivity
import com.allalix.fudao.self.SelfAssessmentGeneralFragment
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1aFromFragment
import kotlinx.android.synthetic.main.fragment_intelligent_practice.*
import org.jetbrains.anko.runOnUiThread
import org.kodein.di.direct
import org.kodein.di.generic.instance
import kotlin.math.max
import kotlin.math.min

class IntelligentPracticeFragment : BaseFragment(), CommonPractiseContract.View {

    /**
     * Each factory puts its values into a fresh Bundle; the dimension type it stores decides which
     * branch loadPractise and the routing methods take.
     */
    companion object {
        const val KEY_MODULE_ID: String = "capsuleId"
        const val KEY_CAPSULE_ID: String = "capsuleId"
        const val KEY_CAPSULE_TYPE: String = "capsuleType"
        const val KEY_SMARTPLAN_ID: String = "smartPlanId"
        const val KEY_CHAPTER_ID: String = "chapterId"
        const val KEY_POSITION: String = "position"
        const val KEY_PRACTICE_TYPE: String = "key_of_practice_ype"
        const val KEY_DIMENSION_TYPE: String = "key_of_dimension_ype"
        const val KEY_TIMETABLE_ID: String = "timeTableId"

        /**
         * The dimension is fixed to "lesson_practice", so loadPractise loads by timetableId, and
         * openReport opens the lesson report.
         */
        fun newLessonInstance(timetableId: String, practiceType: String): IntelligentPracticeFragment {
            return IntelligentPracticeFragment().apply {
                Bundle().let {
                    it.putString(KEY_TIMETABLE_ID, timetableId)
                    it.putString(KEY_DIMENSION_TYPE, "lesson_practice")
                    it.putString(KEY_PRACTICE_TYPE, practiceType)
                    arguments = it
                }
            }
        }

        /**
         * No capsule or chapter id is stored, so onActivityCreated reads capsuleId, planCapsuleId
         * and chapterId as 0.
         */
        fun newSmartInstance(smartPlanId: String, dimensionType: String, practiceType: String): IntelligentPracticeFragment {
            return IntelligentPracticeFragment().apply {
                Bundle().let {
                    it.putString(KEY_SMARTPLAN_ID, smartPlanId)
                    it.putString(KEY_DIMENSION_TYPE, dimensionType)
                    it.putString(KEY_PRACTICE_TYPE, practiceType)
                    arguments = it
                }
            }
        }

        /**
         * The capsule id stored here is read back into both capsuleId and planCapsuleId.
         */
        fun newPlanInstance(smartPlanId: String, capsuleId: Long, dimensionType: String, practiceType: String): IntelligentPracticeFragment {
            return IntelligentPracticeFragment().apply {
                Bundle().let {
                    it.putString(KEY_SMARTPLAN_ID, smartPlanId)
                    it.putLong(KEY_CAPSULE_ID, capsuleId)
                    it.putString(KEY_DIMENSION_TYPE, dimensionType)
                    it.putString(KEY_PRACTICE_TYPE, practiceType)
                    arguments = it
                }
            }
        }

        /**
         * This is the only factory that stores capsuleType; for the others, onActivityCreated
         * falls back to "syn_capsule".
         */
        @Suppress("LongParameterList")
        fun newCapsuleInstance(smartPlanId: String, capsuleId: Long, chapterId: Long, position: String, dimensionType: String, practiceType: String, capsuleType: String): IntelligentPracticeFragment {
            return IntelligentPracticeFragment().apply {
                Bundle().let {
                    it.putString(KEY_SMARTPLAN_ID, smartPlanId)
                    it.putLong(KEY_CAPSULE_ID, capsuleId)
                    it.putLong(KEY_CHAPTER_ID, chapterId)
                    it.putString(KEY_POSITION, position)
                    it.putString(KEY_DIMENSION_TYPE, dimensionType)
                    it.putString(KEY_PRACTICE_TYPE, practiceType)
                    it.putString(KEY_CAPSULE_TYPE, capsuleType)
                    arguments = it
                }
            }
        }
    }

    /**
     * Stays null until setupPager runs, so readers fall back to fixed counts: 5 in rightBtn's
     * handler and 3 in updateButtons.
     */
    private var adapter: IntelligentPracticeAdapter? = null
    /**
     * The page whose time QuestionTimer is measuring; saveLocalDuration is called with it on a
     * page change, on pause and before submitting.
     */
    private var currentPosition: Int = 0
    /**
     * Holds the latest elapsed milliseconds from the timer tick; handleInfo writes whatever value
     * it has at that moment into the saved RecommendAnswerInfo.
     */
    private var timeCount: Long = 0
    private val emptyQuestionTip: String = "此类题目较少，暂无其他题目需要练习哦～"
    private val questionNullTip: String = "试题不小心溜走了，再点击试一下～"
    /**
     * Stays empty until handleInfo runs; every ExerciseCacheHelper read, save and clear is keyed
     * by it.
     */
    private var practiceId: String = ""

    private var practiceType: String = ""
    private var dimensionType: String = ""
    private var capsuleType: String = ""
    private var timetableId: String = ""
    private var chapterId: Long = 0
    private var capsuleId: Long = 0
    private var planCapsuleId: Long = 0
    private var position: String = ""
    private var smartPlanId: String = ""
    private var practiseName: String = ""
        /**
         * Replaced in handleInfo; the adapter's count, saveLocalDuration's index lookup and the
         * self assessment filters all read this list live.
         */
        private var exerciseList: MutableList<ExerciseInfo> = mutableListOf()

    /**
     * A snapshot of the cached records, taken only in loadLocalDuration; computeTotalDuration adds
     * its stored durations to the time measured in this session.
     */
    private var localRecords: List<LocalExerciseInfo> = emptyList()

    /**
     * Resolved through ARouter when the fragment is constructed; it holds the practice kept under
     * practiceType, which loadPractise reads and onDestroy removes.
     */
    private val practiceApi: PracticeApi = ARouter.getInstance().navigation(PracticeApi::class.java)

    override var presenter: CommonPractiseContract.Presenter = CommonPractisePresenter(this)

    /**
     * The argument fields are filled first because loadPractise branches on them; initView runs
     * after loading, so with a local practice handleInfo has already filled exerciseList by then.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        arguments?.apply {
            timetableId = getString(KEY_TIMETABLE_ID, "")
            practiceType = getString(KEY_PRACTICE_TYPE, "")
            dimensionType = getString(KEY_DIMENSION_TYPE, "")
            // getLong returns 0 when the key is absent, as with newLessonInstance and
            // newSmartInstance.
            capsuleId = getLong(KEY_CAPSULE_ID)
            chapterId = getLong(KEY_CHAPTER_ID)
            position = getString(KEY_POSITION, "")
            smartPlanId = getString(KEY_SMARTPLAN_ID, "")
            planCapsuleId = getLong(KEY_CAPSULE_ID, 0)
            capsuleType = getString(KEY_CAPSULE_TYPE, "syn_capsule")
        }
        loadPractise()
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intelligent_practice, container, false)
    }

    /**
     * A failed load is treated like an empty practice: a toast, then the screen is left.
     */
    override fun onDataError() {
        showEmptyAndExit()
    }

    override fun onDataSuccess(practiseInfo: PractiseInfo) {
        handlePractise(practiseInfo)
    }

    /**
     * Removes the practice that practiceApi holds under practiceType, the same key loadPractise
     * reads with getPractise.
     */
    override fun onDestroy() {
        super.onDestroy()
        practiceApi.removePractise(practiceType)
    }

    /**
     * Stops the timer together with the views, so its ticks stop writing to timeTv; the feedback
     * container is cleared as well.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeFeedbackView()
        QuestionTimer.stop()
    }

    /**
     * Called by the host for key events; only the back key reacts, by showing the same exit dialog
     * as backIv.
     */
    fun onKeyDownChild(keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
        }
    }

    /**
     * Ends timing of the visible question and stores its accumulated duration; onResume starts
     * timing it again.
     */
    override fun onPause() {
        super.onPause()
        saveLocalDuration(currentPosition)
    }

    override fun onResume() {
        super.onResume()
        // Timing of the current question continues after the fragment resumes.
        QuestionTimer.recordStart(currentPosition)
    }

    override fun onShowQuestionIsNull() {
        toast(questionNullTip)
        navigateBack()
    }

    /**
     * commitCurrentAnswer ended timing through saveLocalDuration, so timing restarts on the
     * current page after a failed submit.
     */
    override fun submitAnswerFail() {
        QuestionTimer.recordStart(currentPosition)
    }

    /**
     * Marks each cached record's matching exercise as submitted and appends its stored answers, so
     * the list handed to self assessment carries them. Records with no matching questionId are
     * ignored. Routing starts only after the cache read returns.
     */
    override fun submitAnswerSuccess() {
        ExerciseCacheHelper.getAllExerciseInfo(practiceId) {
            it.forEach { record ->
                exerciseList.firstOrNull { info ->
                    record.questionId == info.questionId
                }?.apply {
                    this.isSubmit = true
                    this.studentAnswers.addAll(AnswerInfoConverter().fromJson(record.studentAnswer))
                }
            }
            goToSelfAssessmentOrReport()
        }
    }

    override fun submitSelfValuationFail() {
    }

    /**
     * The report is opened before the cached practice is cleared.
     */
    override fun submitSelfValuationSuccess() {
        openReport()
        ExerciseCacheHelper.clearPractice(practiceId)
    }

    /**
     * The steps are chained: the current page's duration is saved first, and only its save
     * callback reads all records and submits them, so the submitted answers include that duration.
     */
    private fun commitCurrentAnswer() {
        saveLocalDuration(currentPosition) {
            ExerciseCacheHelper.getAllExerciseInfo(practiceId) {
                presenter.submitAnswer(practiceId, CommitUserAnswer(PractiseHelper.buildUserAnswers(it)))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleInfo(practiseInfo: PractiseInfo) {
        practiceId = practiseInfo.id
        if (practiceId.isNotEmpty() && practiseInfo.questions.isNotEmpty()) {
            exerciseList = PractiseHelper.toExerciseList(practiseInfo)
            if (exerciseList.isEmpty()) {
                showEmptyAndExit()
                return
            }
            // Starts the timer from durations already cached for this practice, before the
            // exercises are saved again and the total count is shown.
            loadLocalDuration()
            ExerciseCacheHelper.saveAllExercises(exerciseList)
            ExerciseCacheHelper.saveRecommendAnswer(practiceId, RecommendAnswerInfo(practiceId, timeCount, emptyList(), false))
            totalCountTv.text = "/" + exerciseList.size
            // Any submitted exercise means this practice was already handed in, so the pager is
            // skipped and the user goes straight to the next stage.
            val submitItems = exerciseList.filter { it.isSubmit }
            // Already submitted practice: continue with self assessment or the report
            if (submitItems.isNotEmpty()) {
                // Type 3 marks self assessment questions here. Example: 5 submitted self
                // questions, none answered, gives 5 == 5, so all of them are sent with default
                // values. With 2 of them answered, 3 != 5, so the self assessment screen opens
                // with all 5.
                val selfQuestions = exerciseList.filter { it.getRealType() == 3 }
                if (selfQuestions.isEmpty()) {
                    openReport()
                    ExerciseCacheHelper.clearPractice(practiceId)
                } else {
                    val count = exerciseList.filter { it.isSubmit && it.getRealType() == 3 && it.studentAnswers.isEmpty() }
                    if (count.size == exerciseList.filter {
                            it.isSubmit && it.getRealType() == 3
                        }.size) {
                        val selfs = count.map {
                            SelfValuation(it.questionId, 3, 0)
                        }
                        // The practice id comes from the exercise at the pager's current item.
                        presenter.submitSelfValuation(exerciseList[viewPager.currentItem].practiceId, CommitSelfValuation(selfs))
                    } else {
                        PractiseHelper.setSelfAssessmentList(exerciseList.filter { it.isSubmit && it.getRealType() == 3 })
                        openSelfAssessment()
                    }
                }
            } else {
                // Only an unsubmitted practice gets the pager, and it then jumps to the first
                // unanswered question.
                setupPager()
                jumpToLastRecord()
            }
        }
    }

    /**
     * Sums the stored durations and returns 0 for an empty list; durations of 1200 and 3400 give
     * 4600.
     */
    private fun getAllDurationCount(local: List<LocalExerciseInfo>): Long {
        var totalDuration = 0L
        if (local.isNotEmpty()) {
            for (db in local) {
                totalDuration += db.duration
            }
            Timber.d("Intelligent---getAllDurationCount = $totalDuration")
            return totalDuration
        }
        return totalDuration
    }

    /**
     * Each of the four branches either uses the local practice, telling the presenter its type
     * pair, or asks the presenter to load it. Example: "plan_evaluation" with
     * "plan_evaluation_trace" and no local copy calls loadEvaluation with smartPlanId. Results
     * from the presenter come back through onDataSuccess or onDataError.
     */
    private fun loadPractise() {
        // A locally cached practice is shown directly, otherwise it is requested
        val practise = practiceApi.getPractise(practiceType) ?: PractiseInfo()
        val hasLocalData = practise.id.isNotEmpty()
        if (dimensionType == "lesson_practice") {
            if (hasLocalData) {
                handlePractise(practise)
                presenter.setType(Pair(dimensionType, practiceType))
            } else {
                presenter.loadLesson(timetableId, Pair(dimensionType, practiceType))
            }
        } else if (dimensionType == "plan_evaluation") {
            if (practiceType == "plan_evaluation_trace") {
                if (hasLocalData) {
                    handlePractise(practise)
                    presenter.setType(Pair(dimensionType, practiceType))
                } else {
                    presenter.loadEvaluation(smartPlanId, Pair(dimensionType, practiceType))
                }
            } else {
                if (hasLocalData) {
                    handlePractise(practise)
                    presenter.setType(Pair(dimensionType, practiceType))
                } else {
                    presenter.loadPlanEvaluation(smartPlanId, planCapsuleId, Pair(dimensionType, practiceType))
                }
            }
        } else {
            if (hasLocalData) {
                handlePractise(practise)
                presenter.setType(Pair(dimensionType, practiceType))
            } else {
                presenter.loadNormal(smartPlanId, capsuleId, chapterId, -1, position,
                        SmartPlanReq(smartPlanId, capsuleId, chapterId, position, practiceType, capsuleType),
                        Pair(dimensionType, practiceType))
            }
        }
    }

    /**
     * An empty question list triggers showEmptyAndExit, yet handleInfo still runs; its own guard
     * then skips the setup.
     */
    private fun handlePractise(practiseInfo: PractiseInfo) {
        practiseName = practiseInfo.name
        if (practiseInfo.questions.isEmpty()) {
            showEmptyAndExit()
        } else {
            removeFeedbackView()
        }
        handleInfo(practiseInfo)
    }

    /**
     * The timer starts from the sum of the stored durations, so the clock continues from the
     * earlier sessions. Each tick is posted to the UI thread and is dropped when there is no
     * context or timeTv; 65432 ms shows as 65 seconds passed to formatTime.
     */
    private fun loadLocalDuration() {
        ExerciseCacheHelper.getAllExerciseInfo(practiceId) { local ->
            localRecords = local
            QuestionTimer.start(getAllDurationCount(localRecords)) { duration ->
                context?.runOnUiThread {
                    this@IntelligentPracticeFragment.timeCount = duration
                    timeTv?.apply {
                        text = TimerLocal.formatTime((duration / 1000).toInt())
                    }
                }
            }
            // Starts the first timing interval for the current page once the timer has been
            // started.
            QuestionTimer.recordStart(currentPosition)
        }
    }

    /**
     * Sorts the records by index and takes the first one without stored answers, or 0 if all are
     * answered. Example: indexes 0, 1 and 2 with answers on 0 and 1 give page 2.
     */
    private fun jumpToLastRecord() {
        ExerciseCacheHelper.getAllExerciseInfo(practiceId) { infos ->
            val index = infos.sortedBy { it.index }
                .firstOrNull { AnswerInfoConverter().fromJson(it.studentAnswer).isEmpty() }?.index ?: 0
            viewPager.setCurrentItem(index, true)
        }
    }

    /**
     * In activity mode the host activity is finished; otherwise the parent's child back stack is
     * popped, or the activity handles back when there is no parent fragment.
     */
    private fun navigateBack() {
        val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
        if (dataSource.isActivityMode()) {
            requireActivity().finish()
        } else {
            parentFragment?.let {
                it.childFragmentManager.popBackStack()
            } ?: activity?.onBackPressed()
        }
    }

    /**
     * In activity mode the report is chosen by dimension and practice type, and the host activity
     * is then finished. Otherwise the screen is popped and the lesson report fragment is posted,
     * whatever the dimension.
     */
    private fun openReport() {
        val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
        if (dataSource.isActivityMode()) {
            val context = requireContext()
            when {
                dimensionType == "lesson_practice" -> PracticeBeforeClassReportActivity.start(
                    context, practiceId, timetableId, practiceType, true)
                // Before-class and trace evaluations open the evaluation report route; the other
                // plan evaluations fall through to openPlan.
                dimensionType == "plan_evaluation" && (practiceType == "plan_evaluation_before_class" || practiceType == "plan_evaluation_trace") -> {
                    ARouter.getInstance()
                            .build("/fd_practice/EvaluationReportActivity")
                            .withString("key_evaluation_report_id", practiceId)
                            .navigation()
                }
                dimensionType == "plan_evaluation" -> PracticeBeforeClassReportActivity.openPlan(
                    context, practiceId, smartPlanId, planCapsuleId, dimensionType, practiceType, true)
                else -> PracticeBeforeClassReportActivity.openCapsule(context, practiceId, smartPlanId, planCapsuleId, chapterId, capsuleType, position, dimensionType, practiceType, true)
            }
            requireActivity().finish()
        } else {
            parentFragment?.let {
                it.childFragmentManager.popBackStack()
            } ?: activity?.onBackPressed()
            EventBus.post(CommonPageChangeEvent(PracticeReportFragment.newInstance(practiceId, timetableId, practiceType, true),
                "PracticeReportFragment"))
        }
    }

    /**
     * Outside activity mode, the posted fragment is built from PractiseHelper.selfAssessmentList,
     * so callers must set that list with setSelfAssessmentList before calling this.
     */
    private fun openSelfAssessment() {
        val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
        if (dataSource.isActivityMode()) {
            val context = requireContext()
            when {
                dimensionType == "lesson_practice" -> SelfAssessmentActivity.openLesson(context, 1,
                    practiceType, practiseName, timetableId)
                dimensionType == "plan_evaluation" -> SelfAssessmentActivity.openPlan(
                    context, practiceType, practiseName, smartPlanId, planCapsuleId, dimensionType
                )
                else -> SelfAssessmentActivity.openCapsule(
                    context, smartPlanId, planCapsuleId, chapterId, position, dimensionType, practiceType, capsuleType
                )
            }
            requireActivity().finish()
        } else {
            parentFragment?.let {
                it.childFragmentManager.popBackStack()
            } ?: activity?.onBackPressed()
            EventBus.post(CommonPageChangeEvent(SelfAssessmentGeneralFragment.newInstance(ArrayList(PractiseHelper.selfAssessmentList)), "SelfAssessmentPaperFragment"))
        }
    }

    /**
     * Reads the cache again and uses the records' questionType, whereas handleInfo uses
     * getRealType on exercises. If no self question was answered, defaults are submitted and
     * submitSelfValuationSuccess opens the report. Otherwise the matching exercises, which carry
     * the answers copied in by submitAnswerSuccess, go to self assessment.
     */
    private fun goToSelfAssessmentOrReport() {
        ExerciseCacheHelper.getAllExerciseInfo(practiceId) {
            val selfQuestions = it.filter { question -> question.questionType == 3 }
            if (selfQuestions.isEmpty()) {
                openReport()
                ExerciseCacheHelper.clearPractice(practiceId)
            } else {
                val selfNotDo = it.filter { question -> question.questionType == 3
                    && AnswerInfoConverter().fromJson(question.studentAnswer).isEmpty() }
                // No self assessment answered: submit them all with the default option
                if (selfNotDo.size == selfQuestions.size) {
                    val selfs = selfNotDo.map { question ->
                        SelfValuation(question.questionId, 3, 0)
                    }
                    presenter.submitSelfValuation(exerciseList[viewPager.currentItem].practiceId, CommitSelfValuation(selfs))
                } else {
                    val ids = selfQuestions.map { q -> q.questionId }
                    val saveList = exerciseList
                            .filter { q -> ids.contains(q.questionId) }
                    PractiseHelper.setSelfAssessmentList(saveList)
                    openSelfAssessment()
                }
            }
        }
    }

    /**
     * Null-safe because it also runs from onDestroyView and from handlePractise.
     */
    private fun removeFeedbackView() {
        feedbackContainer?.apply {
            removeAllViews()
            visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        currentIndexTv.text = "1"
        totalCountTv.text = "/" + exerciseList.size
        backIv.onClick {
            showExitDialog()
        }
        // Moves back one page; the first page is left unchanged.
        leftBtn.onClick {
            if (viewPager.currentItem != 0) {
                val index = viewPager.currentItem - 1
                viewPager.setCurrentItem(max(0, index), true)
            }
        }
        // On the last page (or from page 4 on when there is no adapter) it looks for unanswered
        // questions before offering submit; elsewhere it moves one page forward, capped at the
        // last page. Example: with 10 questions, page 9 checks, and page 3 moves to page 4.
        rightBtn.onClick {
            if (viewPager.currentItem >= (adapter?.count ?: 5) - 1) {
                ExerciseCacheHelper.getAllExerciseInfo(practiceId) {
                    val notDoQuestions = it.filter {
                        AnswerInfoConverter().fromJson(it
                            .studentAnswer).isEmpty()
                    }.sortedBy { it.index }
                    if (notDoQuestions.isEmpty()) {
                        showCompleteDialog()
                    } else {
                        showNoCompleteDialog(notDoQuestions)
                    }
                }
            } else {
                val index = viewPager.currentItem + 1
                viewPager.setCurrentItem(min(index, (adapter?.count ?: 5) - 1), true)
            }
        }
    }

    private fun setupPager() {
        // Both the ViewPager and the field get the same adapter, so count checks elsewhere match
        // the pages shown.
        val pagerAdapter = IntelligentPracticeAdapter()
        viewPager.apply {
            adapter = pagerAdapter
            this@IntelligentPracticeFragment.adapter = pagerAdapter
            // Keeps up to three pages on each side of the current one alive.
            offscreenPageLimit = 3
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    saveLocalDuration(currentPosition)
                    currentPosition = position
                    QuestionTimer.recordStart(currentPosition)
                    updateButtons(position)
                    // Guards the index text in case the index layout is missing from the view.
                    if (indexLayout != null) {
                        currentIndexTv.text = "${position + 1}"
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
            })
        }
    }

    private fun showEmptyAndExit() {
        toast(emptyQuestionTip)
        navigateBack()
    }

    /**
     * Ends the interval, takes the timer's total for the page and adds the duration stored at load
     * time before saving. Example: 30000 stored plus 12000 measured gives 42000. With an empty
     * list nothing is saved and the callback never runs, so commitCurrentAnswer does not submit.
     */
    private fun saveLocalDuration(questionIndex: Int, callback: (Boolean) -> Unit = {}) {
        QuestionTimer.recordEnd(questionIndex)
        val duration = QuestionTimer.getTotalDuration(questionIndex)
        Timber.i("第${questionIndex}个作答时长 = ${(duration / 1000).toInt()}")
        if (exerciseList.isNotEmpty()) {
            val questionId = exerciseList[questionIndex].questionId
            val allDuration = computeTotalDuration(questionId, duration)
            ExerciseCacheHelper.saveQuestionDuration(questionId, allDuration, callback)
        }
    }

    /**
     * Confirming starts the duration save and submit chain in commitCurrentAnswer.
     */
    private fun showCompleteDialog() {
        showDialogView1aFromFragment(this) {
            setDialogTitle("提交提醒")
            setContent("所有题目均已作答，是否确认提交练习？")
            setPositiveButton("确认提交") {
                commitCurrentAnswer()
            }
            setNegativeButton("我再看看")
        }.show()
    }

    /**
     * "继续作答" only closes the dialog. "保存并退出" saves the sum of the cached durations as the practice
     * duration and leaves at once, without waiting for that save. An IllegalStateException while
     * showing the dialog is caught, and no dialog appears.
     */
    private fun showExitDialog() {
        try {
            showDialogView1aFromFragment(this) {
                setDialogTitle("退出提醒")
                setContent("锲而不舍，金石可镂。您的测评题还没有做完，确认退出吗？")
                setPositiveButton("继续作答")
                setNegativeButton("保存并退出") {
                    ExerciseCacheHelper.getAllExerciseInfo(practiceId) {
                        ExerciseCacheHelper.savePracticeDuration(practiceId,
                                getAllDurationCount(it))
                    }
                    activity?.let {
                        val exitDataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
                        if (exitDataSource.isActivityMode()) {
                            it.onBackPressed()
                        } else {
                            parentFragment?.childFragmentManager?.popBackStack() ?: it.onBackPressed()
                        }
                    }
                }
            }.show()
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * The caller passes a non-empty list sorted by index, so the first entry is the earliest
     * unanswered question, and going back jumps there.
     */
    private fun showNoCompleteDialog(notDoQuestions: List<LocalExerciseInfo>) {
        showDialogView1aFromFragment(this) {
            setDialogTitle("提交提醒")
            setContent("还有${notDoQuestions.size}道题未作答，是否确认提交练习？")
            setPositiveButton("确认提交") {
                commitCurrentAnswer()
            }
            setNegativeButton("我再看看") {
                viewPager?.setCurrentItem(notDoQuestions[0].index, true)
            }
        }.show()
    }

    /**
     * localRecords is assigned only in loadLocalDuration, so the base added here is the duration
     * stored when the practice was loaded; a record that is not found adds 0.
     */
    private fun computeTotalDuration(questionId: String, duration: Long): Long {
        val local = localRecords.firstOrNull {
            it.questionId == questionId
        }
        val localDuration = local?.duration ?: 0L
        val totalDuration = localDuration + duration
        Timber.d("Intelligent---totalDuration = $totalDuration")
        return totalDuration
    }

    /**
     * The first page disables the left button, and the last page labels the right one as submit.
     * With a single question, position 0 takes the first branch, so the label reads next-question,
     * while a click still goes to the submit check.
     */
    private fun updateButtons(position: Int) {
        when {
            position <= 0 -> {
                leftBtn?.run {
                    isEnabled = false
                }
                rightBtn?.run {
                    isEnabled = true
                    text = "下一题"
                }
            }
            position >= (adapter?.count ?: 3) - 1 -> {
                leftBtn?.run {
                    isEnabled = true
                }
                rightBtn?.run {
                    text = "提交"
                }
            }
            else -> {
                leftBtn?.run {
                    isEnabled = true
                }
                rightBtn?.run {
                    isEnabled = true
                    text = "下一题"
                }
            }
        }
    }

    /**
     * The count reads exerciseList live, so the pages follow the list that handleInfo installed.
     */
    inner class IntelligentPracticeAdapter : FragmentStatePagerAdapter(this@IntelligentPracticeFragment.childFragmentManager) {

        private val fragments = SparseArray<PracticeBaseFragment>()

        override fun getCount(): Int {
            return exerciseList.size
        }

        override fun getItem(position: Int): Fragment {
            return PracticeBaseFragment.create(exerciseList[position], 2, 1)
        }

        /**
         * The base class restores or creates the fragment; each one is kept by position after
         * being cast to PracticeBaseFragment.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as PracticeBaseFragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            val fragment = `object` as PracticeBaseFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }
}
