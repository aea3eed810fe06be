/*
 * Runs one timed practice session in a fragment. It fetches a practice for a timetable and
 * practice type through the presenter, shows one page per question in a ViewPager, and records
 * time per question through ExerciseTimer and ExerciseCacheHelper. The network reply and the
 * loading view race each other, and whichever finishes second, tracked by netBack and
 * overWaitTime, either applies the data or exits with a toast. A practice that was already
 * submitted skips the pager and goes to self-assessment, or it submits default self-valuations.
 * After a successful answer submit the same check picks self-assessment or the report, and the
 * cache is deleted once self-valuation succeeds.
 */
package com.allalix.fudao.intelligent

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

import com.allalix.fudao.beforeclass.dopractice.vp.CommonPractiseContract
import com.allalix.fudao.beforeclass.dopractice.vp.CommonPractisePresenter
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.beforeclass.report.PracticeReportFragment
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.ExerciseStatusHelper
import com.allalix.fudao.exercise.ExerciseTimer
import com.allalix.fudao.homework.R
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.self.SelfAssessmentActivity
import com.allalix.fudao.self.SelfAssessmentPaperFragment
import com.allalix.fudao.utils.LoadingHelper
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSourceConfig
import com.allalix.hfs.fudao.datasource.EventCenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SelfValuation
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerListConverter
import com.allalix.hfs.fudao.datasource.channel.db.entities.ExerciseInfo2
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import com.allalix.sc_error_question.utils.TimerLocal
import com.allalix.yxdnaui.afdDialog1a

import app.log.AppLogger

import kotlinx.android.synthetic.main.fragment_intelligent_practice_do.*

import org.jetbrains.anko.runOnUiThread
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Acts as the presenter's View. The presenter reports back through onDataSuccess, onDataError,
 * submitAnswer* and submitSelfValuation*. Every value used in cache lookups and submits comes from
 * practiceId, which is only set once applyPractiseInfo runs.
 */
class IntelligentPracticeFragment : BaseFragment(), CommonPractiseContract.View {
    //空view提示内容
    private val emptyQuestionTip = "此类题目较少，暂无其他题目需要练习哦～"
    /**
     * Holds the last successful reply so the loading callback can apply it if the reply arrived
     * before the wait ended.
     */
    private var mPractiseInfo: PractiseInfo? = null
    /**
     * Stays null until setupPager runs. onResume and the button fallbacks check it for that
     * reason.
     */
    private var intelligentAdapter: PracticePagerAdapter? = null
    /**
     * Gives the page whose timer is currently running. Both pausing and storing use it as an index
     * into exerciseList, so it must stay within range.
     */
    private var currentPageIndex = 0
    /**
     * Holds the elapsed total pushed from the ExerciseTimer callback in getLocalDuration. It is
     * read when the recommend-answer info is cached.
     */
    private var timeCount = 0L
    /**
     * Becomes true once either onDataSuccess or onDataError has run. The loading callback checks
     * it to see whether the data can be handled right away.
     */
    var netBack = false
    /**
     * Stays true from getData until hideLoading runs, and blocks the back-key exit dialog while
     * the loading view is shown.
     */
    private var loadingVisible = false
    /**
     * Set by the loading callback when it finishes before the network replies. The data callbacks
     * then handle the reply themselves.
     */
    private var overWaitTime = false
    private var exerciseList: MutableList<ExerciseInfo> = mutableListOf()
    /**
     * Gives the cached per-question rows as read once in getLocalDuration. calcTotalDuration adds
     * new time on top of these stored durations.
     */
    private var durationList: List<ExerciseInfo2> = emptyList()
    private var practiceId = ""
    private var practiceType = ""
    private var timetableId = ""
    private var practiseName = ""
    /**
     * The presenter is created with this fragment as its view, so every result comes back through
     * the override methods below.
     */
    override var presenter: CommonPractiseContract.Presenter = CommonPractisePresenter(this)

    companion object {
        const val KEY_TIMETABLE_ID = "timeTableId"
        const val KEY_PRACTICE_TYPE = "key_of_practice_ype"

        // Puts both ids into the arguments. onActivityCreated reads them back and uses an empty
        // string when one is missing.
        fun newInstance(timetableId: String, practiceType: String): IntelligentPracticeFragment {
            return IntelligentPracticeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TIMETABLE_ID, timetableId)
                    putString(KEY_PRACTICE_TYPE, practiceType)
                }
            }
        }
    }

    /**
     * The arguments have to be read before getData, because the request uses timetableId and
     * practiceType.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            timetableId = getString(KEY_TIMETABLE_ID) ?: ""
            practiceType = getString(KEY_PRACTICE_TYPE) ?: ""
        }
        getData()
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_intelligent_practice_do, container, false)
    }

    /**
     * Exits only if the loading wait has already ended. Otherwise netBack tells the loading
     * callback to exit once it finishes, because mPractiseInfo is still null.
     */
    override fun onDataError() {
        if (overWaitTime) {
            showEmptyAndExit()
        }
        netBack = true
    }

    /**
     * Stores the reply in every case. It is applied here only when the loading wait already ended;
     * otherwise the loading callback applies it.
     */
    override fun onDataSuccess(practiseInfo: PractiseInfo) {
        practiseName = practiseInfo.name
        this.mPractiseInfo = practiseInfo
        if (overWaitTime) {
            if (practiseInfo.questions.isEmpty()) {
                showEmptyAndExit()
            } else {
                hideLoading()
            }
            applyPractiseInfo(practiseInfo)
        }
        netBack = true
    }

    /**
     * Removes the loading view and stops the shared ExerciseTimer, so no tick reaches timeTv after
     * the views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideLoading()
        ExerciseTimer.cancel()
    }

    /**
     * The back key is ignored while the loading view is visible. After that it opens the same exit
     * dialog as the back icon.
     */
    fun onKeyDownChild(keyCode: Int) {
        if (!loadingVisible && keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
        }
    }

    /**
     * Pauses the current question's timer and adds its time to the cache whenever the fragment
     * leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        saveLocalDuration(currentPageIndex)
    }

    /**
     * Restarts the timer only once the pager exists, meaning the practice was applied and not yet
     * submitted.
     */
    override fun onResume() {
        super.onResume()
        if (intelligentAdapter != null) {
            ExerciseTimer.startTimer(currentPageIndex)
        }
    }

    /**
     * commitAnswer paused the timer before submitting, so a failed submit resumes timing on the
     * same page.
     */
    override fun submitAnswerFail() {
        ExerciseTimer.startTimer(currentPageIndex)
    }

    /**
     * Copies the cached answers back into exerciseList and marks the matching questions as
     * submitted before it decides where to go next. A cached question with no match in the list is
     * skipped.
     */
    override fun submitAnswerSuccess() {
        ExerciseCacheHelper.queryExercise(practiceId) { data ->
            data.forEach {
                exerciseList.find { e ->
                    e.questionId == it.questionId
                }?.apply {
                    isSubmit = true
                    studentAnswers.addAll(AnswerListConverter.convertToAnswerList(it.answers))
                }
            }
            goToSelfAssessmentOrReport()
        }
    }

    override fun submitSelfValuationFail() {
    }

    /**
     * Opens the report before deleting the cached exercises for this practice, so no local
     * progress is left once valuation is accepted.
     */
    override fun submitSelfValuationSuccess() {
        goToReport()
        ExerciseCacheHelper.deleteExercises(practiceId)
    }

    @SuppressLint("SetTextI18n")
    private fun applyPractiseInfo(practiseInfo: PractiseInfo) {
        this.practiceId = practiseInfo.id
        if (this.practiceId.isNotEmpty() && practiseInfo.questions.isNotEmpty()) {
            exerciseList = PractiseHelper.convertToExerciseList(practiseInfo)
            if (exerciseList.isNullOrEmpty()) {
                showEmptyAndExit()
                return
            }
            getLocalDuration()
            ExerciseCacheHelper.cacheExercise(exerciseList)
            val param = RecommendAnswerInfo(practiseInfo.id, timeCount, emptyList(), false)
            ExerciseCacheHelper.cacheRecommendAnswerInfo(practiseInfo.id, param)

            totalCountTv.text = "/" + exerciseList.size
            val answeredData = exerciseList.filter { it.isSubmit }
            // Here, status 3 marks a self-assessed question. Take four submitted status-3
            // questions: if all four have no answers, work and willSelfAssess both hold 4 and four
            // valuations of 3 are sent. If one has an answer, the sizes are 3 and 4 and the
            // self-assessment page opens. No status-3 questions gives 0 and 0, which also takes
            // the submit branch with an empty list.
            if (answeredData.isNotEmpty()) {
                //已提交过：自评题都未作答时直接提交默认自评，否则进入自评页
                val work = exerciseList.filter { it.isSubmit && ExerciseStatusHelper.getStatus(it) == 3 && it.studentAnswers.isEmpty() }
                val willSelfAssess = exerciseList.filter { it.isSubmit && ExerciseStatusHelper.getStatus(it) == 3 }
                if (work.size == willSelfAssess.size) {
                    val list: MutableList<SelfValuation> = mutableListOf()
                    work.forEach { list.add(SelfValuation(it.questionId, 3)) }
                    // The pager has no adapter yet on this path, so currentItem is read before any
                    // page was set.
                    val index = viewPager.currentItem
                    val id = exerciseList[index].practiceId
                    val commitSelfValuation = CommitSelfValuation(list)
                    presenter.commitSelfValuation(id, commitSelfValuation)
                } else {
                    PractiseHelper.cacheReportExercises(willSelfAssess)
                    goToSelfAssessment()
                }
            } else {
                // Only a practice not yet submitted reaches the pager.
                setupPager()
                getLocalRecordData()
            }
        }
    }

    /**
     * Sorts the cached rows by index and jumps to the first with an empty answer list. If every
     * question is answered, or the cache is empty, it falls back to page 0.
     */
    private fun getLocalRecordData() {
        //定位第一个未作答题目
        ExerciseCacheHelper.queryExercise(practiceId) { list ->
            val result = list.sortedBy { it.index }.find {
                AnswerListConverter.convertToAnswerList(it.answers).isEmpty()
            }
            val index = result?.index ?: 0
            viewPager.setCurrentItem(index, true)
        }
    }

    /**
     * In activity mode it finishes the activity and starts the report activity. Otherwise it pops
     * the parent's child back stack, or presses back when there is no parent, and then posts the
     * report fragment as a page-change event.
     */
    private fun goToReport() {
        if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode()) {
            requireActivity().finish()
            PracticeBeforeClassReportActivity.start(requireContext(), practiceId, timetableId, practiceType, true)
        } else {
            if (parentFragment?.childFragmentManager != null) {
                parentFragment?.childFragmentManager?.popBackStack()
            } else {
                activity?.onBackPressed()
            }
            EventCenter.post(CommonPageChangeEvent(PracticeReportFragment.newInstance(practiceId, timetableId, practiceType, true), "PracticeReportFragment"))
        }
    }

    //自评题都未作答时直接提交默认自评，否则进入自评页
    private fun goToSelfAssessmentOrReport() {
        // Unlike applyPractiseInfo, this checks the cached exerciseType rather than
        // ExerciseStatusHelper. For example, 2 type-3 rows that are both unanswered submit 2
        // valuations. If one of them has an answer, the self-assessment page opens instead.
        ExerciseCacheHelper.queryExercise(practiceId) { list ->
            val work = list.filter { it.exerciseType == 3 && AnswerListConverter.convertToAnswerList(it.answers).isEmpty() }
            val willSelfAssess = list.filter { it.exerciseType == 3 }
            if (work.size == willSelfAssess.size) {
                val selfValuationList = ArrayList<SelfValuation>().apply {
                    work.forEach { add(SelfValuation(it.questionId, 3)) }
                }
                val index = viewPager.currentItem
                val id = exerciseList[index].practiceId
                val commitSelfValuation = CommitSelfValuation(selfValuationList)
                presenter.commitSelfValuation(id, commitSelfValuation)
            } else {
                // Picks every type-3 question, answered or not, from the in-memory list for the
                // self-assessment page to read.
                val alreadyAnswerIdList = willSelfAssess.map { it.questionId }
                val cacheData = exerciseList.filter { alreadyAnswerIdList.contains(it.questionId) }
                PractiseHelper.cacheReportExercises(cacheData)
                goToSelfAssessment()
            }
        }
    }

    /**
     * Uses the same navigation pattern as goToReport, with the self-assessment activity or
     * fragment as the target. The 1 passed to the activity is forwarded unchanged.
     */
    private fun goToSelfAssessment() {
        if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode()) {
            requireActivity().finish()
            SelfAssessmentActivity.start(requireContext(), 1, practiceType, practiseName, timetableId)
        } else {
            if (parentFragment?.childFragmentManager != null) {
                parentFragment?.childFragmentManager?.popBackStack()
            } else {
                activity?.onBackPressed()
            }
            EventCenter.post(CommonPageChangeEvent(SelfAssessmentPaperFragment.newInstance(practiceType, practiseName, timetableId), "SelfAssessmentPaperFragment"))
        }
    }

    /**
     * The request is sent before the loading view appears. The loading callback then either
     * handles an existing reply or sets overWaitTime, so that the later reply handles itself.
     * Cancelling the loading view finishes the activity.
     */
    private fun getData() {
        netBack = false
        loadingVisible = true
        presenter.getPractiseData(timetableId, this.practiceType)
        LoadingHelper().apply {
            addLoading(loadingContainer, {
                activity?.finish()
            }) {
                if (it) {
                    if (netBack) {
                        if (mPractiseInfo == null) {
                            showEmptyAndExit()
                        } else {
                            mPractiseInfo?.let { info ->
                                if (info.questions.isNotEmpty()) {
                                    hideLoading()
                                    applyPractiseInfo(info)
                                } else {
                                    showEmptyAndExit()
                                }
                            }
                        }
                    } else {
                        overWaitTime = true
                    }
                }
            }
        }
    }

    /**
     * Safe-call access allows this to run from onDestroyView after the layout is gone.
     */
    private fun hideLoading() {
        loadingVisible = false
        loadingContainer?.removeAllViews()
        loadingContainer?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        currentIndexTv.text = "1"
        totalCountTv.text = "/" + exerciseList.size
        backIv.onClick {
            showExitDialog()
        }
        leftBtn.onClick {
            if (viewPager.currentItem == 0) return@onClick
            viewPager.setCurrentItem(
                Math.max(0, viewPager.currentItem - 1), true)
        }
        // On the last page the button checks the cache for unanswered questions and opens the
        // matching submit dialog. On any other page it moves forward. When no adapter exists,
        // count falls back to 5.
        rightBtn.onClick {
            if (viewPager.currentItem >= (intelligentAdapter?.count ?: 5) - 1) {
                ExerciseCacheHelper.queryExercise(practiceId) { practices ->
                    val notDoTopicList: List<ExerciseInfo2> = practices.filter { AnswerListConverter.convertToAnswerList(it.answers).isEmpty() }.sortedBy { it.index }
                    if (notDoTopicList.isEmpty()) {
                        //全部作答了
                        showCompleteDialog()
                    } else {
                        showNoCompleteDialog(notDoTopicList)
                    }
                }
            } else {
                viewPager.setCurrentItem(
                    Math.min(viewPager.currentItem + 1,
                            (intelligentAdapter?.count ?: 5) - 1), true)
            }
        }
    }

    /**
     * The page-change listener stores the time of the page being left before it switches the
     * timer, so each question's time goes to its own cache row.
     */
    private fun setupPager() {
        intelligentAdapter = PracticePagerAdapter()
        viewPager.adapter = intelligentAdapter
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                saveLocalDuration(currentPageIndex)
                currentPageIndex = position
                ExerciseTimer.startTimer(currentPageIndex)
                updateButtons(position)
                // Returns early when the title bar is gone, so the counter text is not updated
                // after the view is destroyed.
                if (titleBar == null) {
                    return
                }
                currentIndexTv.text = (position + 1).toString()
            }
        })
    }

    private fun showEmptyAndExit() {
        toast(emptyQuestionTip)
        exitPage()
    }

    /**
     * Creates one PracticeBaseFragment per exercise. It uses the child fragment manager, so the
     * pages belong to this fragment. getItem always passes 2 and 1 to create.
     */
    inner class PracticePagerAdapter : FragmentStatePagerAdapter(childFragmentManager) {

        private val fragmentCache = SparseArray<PracticeBaseFragment>()

        override fun getCount(): Int = exerciseList.size

        override fun getItem(position: Int): Fragment {
            val exerciseInfo: ExerciseInfo = exerciseList[position]

            val parentIndex = 2
            val childIndex = 1
            return PracticeBaseFragment.create(exerciseInfo, parentIndex, childIndex)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as PracticeBaseFragment
            // Remembers the fragment instance for each position as it is created or restored.
            fragmentCache.put(position, fragment)
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            val fragment = `object` as PracticeBaseFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }

    /**
     * Expects notDoList sorted by index and non-empty, as built by the right-button handler. "Look
     * again" jumps to its first entry.
     */
    internal fun showNoCompleteDialog(notDoList: List<ExerciseInfo2>) {
        afdDialog1a(this) {
            setDialogTitle("提交提醒")
            setContent("还有" + notDoList.size + "道题未作答，是否确认提交练习？")
            positiveButton("确认提交") {
                commitAnswer()
            }
            negativeButton("我再看看") {
                viewPager?.setCurrentItem(notDoList[0].index, true)
            }
        }.display()
    }

    internal fun showCompleteDialog() {
        afdDialog1a(this) {
            setDialogTitle("提交提醒")
            setContent("所有题目均已作答，是否确认提交练习？")
            positiveButton("确认提交") {
                commitAnswer()
            }
            negativeButton("我再看看")
        }.display()
    }

    /**
     * "Continue" only closes the dialog. "Save and exit" starts the async sum of durations and
     * then leaves right away, without waiting for the cached total to be written.
     */
    private fun showExitDialog() {
        afdDialog1a(this) {
            setDialogTitle("退出提醒")
            setContent("锲而不舍，金石可镂。您的测评题还没有做完，确认退出吗？")
            positiveButton("继续作答")
            negativeButton("保存并退出") {
                ExerciseCacheHelper.queryExercise(practiceId) { list ->
                    val cacheDuration = getAllDurationCount(list)
                    ExerciseCacheHelper.cachePracticeDuration(practiceId, cacheDuration)
                }
                if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode()) {
                    requireActivity().onBackPressed()
                } else {
                    parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
                }
            }
        }.display()
    }

    /**
     * Waits until the current page's duration is written and then reads the cache, so the
     * submitted list includes that time. The callback only runs when exerciseList is non-empty.
     */
    private fun commitAnswer() {
        //保证时间段的累计
        saveLocalDuration(currentPageIndex) {
            ExerciseCacheHelper.queryExercise(practiceId) { list ->
                presenter.commitAnswer(practiceId, CommitUserAnswer(PractiseHelper.convertToCommitList(list)))
            }
        }
    }

    //获取所有作答题目的时间
    private fun getAllDurationCount(durationList: List<ExerciseInfo2>): Long {
        // Returns 0 for an empty list. For example, rows of 30000 and 45000 give 75000.
        var durationCount = 0L
        if (!durationList.isNullOrEmpty()) {
            durationList.forEach { durationCount += it.duration }
            AppLogger.d("Intelligent---getAllDurationCount = $durationCount")
        }
        return durationCount
    }

    /**
     * Pauses the page's timer and caches its base duration plus the new time, keyed by questionId.
     * When exerciseList is empty, nothing is cached and function is never called.
     */
    private fun saveLocalDuration(index: Int, function: (Boolean) -> Unit = {}) {
        ExerciseTimer.pauseTimer(index)
        val duration = ExerciseTimer.getDuration(index)
        AppLogger.i("第${index}个作答时长 = ${(duration / 1000).toInt()}")
        if (exerciseList.isNotEmpty()) {
            val key = exerciseList[index].questionId
            val totalDuration = calcTotalDuration(key, duration)
            ExerciseCacheHelper.cacheExerciseDuration(key, totalDuration, function)
        }
    }

    /**
     * Adds the timer's reading to the duration stored at load time. For example, a stored 20000
     * plus 5000 gives 25000, and a question with no stored row keeps just 5000.
     */
    private fun calcTotalDuration(key: String, duration: Long): Long {
        val durationCount = durationList.find { it.questionId == key }?.duration
        val totalDuration = if (durationCount == null) duration else (durationCount + duration)
        AppLogger.d("Intelligent---totalDuration = $totalDuration")
        return totalDuration
    }

    //左右button的状态更新
    private fun updateButtons(position: Int) {
        // With a single question, position 0 hits the first branch, so the button reads "next".
        // Pressing it still reaches the submit path, because count - 1 is 0.
        if (position <= 0) {
            leftBtn?.isEnabled = false
            rightBtn?.let {
                it.isEnabled = true
                it.text = "下一题"
            }
        } else if (position >= (intelligentAdapter?.count ?: 3) - 1) {
            leftBtn?.isEnabled = true
            rightBtn?.text = "提交"
        } else {
            leftBtn?.isEnabled = true
            rightBtn?.let {
                it.isEnabled = true
                it.text = "下一题"
            }
        }
    }

    /**
     * Uses the same three-way exit as the navigation helpers, without posting a new page.
     */
    private fun exitPage() {
        if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode()) {
            requireActivity().finish()
        } else {
            if (parentFragment != null && parentFragment?.childFragmentManager != null) {
                parentFragment?.childFragmentManager?.popBackStack()
            } else {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Loads cached rows for this practice, seeds the shared timer with their summed duration and
     * starts timing the current page. The timer callback updates timeCount and the clock on the UI
     * thread, converting milliseconds to whole seconds for display.
     */
    private fun getLocalDuration() {
        ExerciseCacheHelper.queryExercise(practiceId) {
            durationList = it
            //加载上一次保存的时长
            ExerciseTimer.loadTimer(getAllDurationCount(durationList)) { e ->
                context?.runOnUiThread {
                    timeCount = e
                    timeTv?.text = TimerLocal.showTimeLocal((e / 1000).toInt())
                }
            }
            ExerciseTimer.startTimer(currentPageIndex)
        }
    }
}
