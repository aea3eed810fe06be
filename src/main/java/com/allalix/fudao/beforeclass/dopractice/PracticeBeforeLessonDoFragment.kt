/*
 * Runs a pre-lesson practice as a paged quiz. It asks the presenter for the practice of a
 * timetable entry while a loading view is shown, and builds the pages only once both the network
 * reply and the loading callback have arrived, in whichever order they come. Each question is a
 * PracticeBaseFragment page in a ViewPager with swiping turned off, so only the left and right
 * buttons move between pages. QuestionTimer keeps the running time against maxPageIndex, and
 * ExerciseCacheHelper holds the answers that are submitted and the durations that are saved.
 */
package com.allalix.fudao.beforeclass.dopractice

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allalix.fudao.dopractice.vp.CommonPractiseContract
import com.allalix.fudao.dopractice.vp.CommonPractisePresenter
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.report.lesson.PracticeReportFragment
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.QuestionTimer
import com.allalix.fudao.homework.R
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.utils.LoadingHelper
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserAnswer
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.fudao.exercise.utils.TimerLocal

import kotlinx.android.synthetic.main.fragment_practice_before_lesson_do.*
import org.jetbrains.anko.runOnUiThread
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Acts as the presenter's View. onActivityCreated calls getData before initView, and both need the
 * inflated layout, so neither may run before onCreateView.
 */
class PracticeBeforeLessonDoFragment : BaseFragment(), CommonPractiseContract.View {

    /**
     * Keeps the last successful reply so the loading callback can use it if the reply arrived
     * first.
     */
    private var mPractiseInfo: PractiseInfo? = null
    /**
     * Set when the loading callback fires before any reply; the data callbacks then load the
     * practice or exit by themselves.
     */
    private var overWaitTime = false
    /**
     * True from getData until hideLoading; while it is true, onKeyDownChild ignores the back key.
     */
    private var loading = false
    /**
     * Set by both the success and the error callback, so it only says that a reply of some kind
     * has come back.
     */
    var netBack = false
    private var practiceAdapter: PracticeAdapter? = null
    /**
     * Latest total practice time in milliseconds, written by the QuestionTimer tick and saved when
     * the user picks save and exit.
     */
    var localDuration = 0L
    /**
     * Furthest page ever selected. Timing is recorded against it, so going back to an earlier page
     * keeps adding time to the furthest one.
     */
    var maxPageIndex: Int = 0
    /**
     * Page now on screen, set in onPageSelected and read by the button logic.
     */
    private var currentPageIndex = 0
    private val emptyMessage: String = "此类题目较少，暂无其他题目需要练习哦～"
    private var exerciseList: List<ExerciseInfo> = ArrayList()
    /**
     * Stays empty until loadPractice runs; used as the key for the cached duration, the recommend
     * answer and the report.
     */
    var practiceId = ""
    private var timeTableId: String = ""
    private var practiceType: String = ""

    // Types 1 and 2 put the answer in the second slot and tag it 1, type 3 puts it in the third slot and tags it 2
    private fun commitAnswer(questionType: Int, duration: Long) {
        // Both branches read the cached answer for the current page's questionId. A null result
        // means nothing was cached, so the user gets a toast instead of a request. The duration is
        // rounded to the nearest second, e.g. 1499 ms gives 1 and 1500 ms gives 2. Any other
        // question type sends nothing.
        when (questionType) {
            1, 2 -> {
                ExerciseCacheHelper.getExerciseInfo(exerciseList[viewPager.currentItem].questionId) { it ->
                    val userAnswerList: MutableList<UserAnswer> = mutableListOf()
                    if (it != null) {
                        userAnswerList.add(UserAnswer(it.questionId,
                            AnswerInfoConverter().fromJson(it.studentAnswer),
                            ((duration + 500) / 1000).toInt()))
                        viewPager.run {
                            val info = exerciseList[currentItem]
                            // The practice id sent here comes from the current exercise, not from
                            // the practiceId field.
                            presenter.submitAnswer(info.practiceId, CommitUserAnswer(userAnswerList))
                        }
                    } else {
                        toast("请先作答")
                    }
                }
            }
            3 -> {
                ExerciseCacheHelper.getExerciseInfo(exerciseList[viewPager.currentItem].questionId) {

                    val userAnswerList: MutableList<UserAnswer> = mutableListOf()

                    if (it != null) {
                        userAnswerList.add(UserAnswer(it.questionId,
                            AnswerInfoConverter().fromJson(it.studentAnswer),
                            ((duration + 500) / 1000).toInt()))

                        viewPager.run {
                            val info = exerciseList[currentItem]
                            presenter.submitAnswer(info.practiceId, CommitUserAnswer(userAnswerList))
                        }
                    } else {
                        toast("请先作答")
                    }
                }
            }
        }
    }

    /**
     * Clears the cached practice before leaving. In activity mode it finishes the host and starts
     * the report activity. Otherwise it leaves this fragment and posts an event so the host shows
     * the report fragment.
     */
    private fun finishAndReport() {
        ExerciseCacheHelper.clearPractice(practiceId)

        val reportEntrance = DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()
        if (reportEntrance) {
            requireActivity().finish()
            PracticeBeforeClassReportActivity.start(requireContext(), practiceId, timeTableId, practiceType, true)
        } else {
            // popBackStack returns Unit, so the elvis falls back to onBackPressed only when there
            // is no parent fragment.
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
            EventBus.post(CommonPageChangeEvent(
                    PracticeReportFragment.newInstance(practiceId, timeTableId, practiceType, true),
                    "PracticeReportFragment")
            )
        }
    }

    override var presenter: CommonPractiseContract.Presenter = CommonPractisePresenter(this)

    /**
     * Passed to every page; showing the bottom bar again also refreshes the button states.
     */
    private var hideBottom: (Boolean) -> Unit = { hide: Boolean ->
        if (hide) {
            bottomLl.visibility = View.GONE
        } else {
            bottomLl.visibility = View.VISIBLE
            updateButtons()
        }
    }

    companion object {
        /**
         * The two argument keys must match those read in onActivityCreated.
         */
        fun newInstance(id: String, practiceType: String): PracticeBeforeLessonDoFragment {
            val practiceFragment = PracticeBeforeLessonDoFragment()
            val bundle = Bundle().apply {
                putString("timeTableId", id)
                putString("key_of_practice_ype", practiceType)
            }
            practiceFragment.arguments = bundle
            return practiceFragment
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadingContainer?.visibility = View.VISIBLE
        timeTableId = arguments?.getString("timeTableId") ?: ""
        // When no type was passed, the type falls back to the grade-based key.
        practiceType = arguments?.getString("key_of_practice_ype") ?: PractiseHelper.getPractiseKeyByGrade()
        getData()
        initView()
    }


    /**
     * If the loading callback has already fired, this exits at once. Otherwise the later loading
     * callback sees netBack with no stored reply and exits there.
     */
    override fun onDataError() {
        if (overWaitTime) {
            showEmptyAndExit()
        }
        netBack = true

    }

    /**
     * Only acts when loading has already finished; otherwise getData's callback picks up
     * mPractiseInfo. With no questions, loadPractice still runs but does nothing, because it needs
     * a non-empty list.
     */
    override fun onDataSuccess(practiseInfo: PractiseInfo) {
        netBack = true
        this.mPractiseInfo = practiseInfo
        if (overWaitTime) {
            if (practiseInfo.questions.isEmpty()) {
                showEmptyAndExit()
            } else {
                hideLoading()
            }
            loadPractice(practiseInfo)
        }
        netBack = true
    }

    /**
     * Stops the shared timer so it does not keep ticking after the views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideLoading()
        QuestionTimer.stop()
    }

    /**
     * Called by the host for key events; back opens the exit dialog unless loading is still
     * running.
     */
    fun onKeyDownChild(keyCode: Int) {
        if (!loading && keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_practice_before_lesson_do, container, false)

    /**
     * Closes the timing span of the furthest page while the fragment is not visible; onResume
     * opens it again.
     */
    override fun onPause() {
        super.onPause()
        QuestionTimer.recordEnd(maxPageIndex)
    }

    override fun onResume() {
        super.onResume()
        QuestionTimer.recordStart(maxPageIndex)
    }

    /** A practice without questions is left like one that could not be loaded. */
    override fun onShowQuestionIsNull() = onDataError()

    override fun submitAnswerFail() {

    }

    /**
     * Tells the current page that its answer was accepted, then refreshes the buttons so they can
     * show the page's new status.
     */
    override fun submitAnswerSuccess() {
        (practiceAdapter?.getCurrentFragment() as PracticeBaseFragment).commit()
        updateButtons()
    }

    override fun submitSelfValuationFail() {
    }

    /**
     * Hides the bottom bar once a self-evaluation has gone through.
     */
    override fun submitSelfValuationSuccess() {
        bottomLl?.visibility = View.GONE
    }

    /**
     * Order matters here. exerciseList must be filled before initViewPager, because the adapter's
     * count reads it. The pager then jumps to the first unfinished page. Does nothing if the id or
     * the question list is empty.
     */
    private fun loadPractice(practise: PractiseInfo) {
        this.practiceId = practise.id
        val practiseName = practise.name
        if (practiceId.isNotEmpty() && practise.questions.isNotEmpty()) {
            PractiseHelper.savePractise(practiceId, practise)
            getLocalDuration()
            exerciseList = PractiseHelper.toExerciseList(practise)
            onPrepared()
            ExerciseCacheHelper.saveAllExercises(exerciseList)
            ExerciseCacheHelper.saveRecommendAnswer(practiceId, RecommendAnswerInfo(practiceId, 0L, listOf(), false))
            initViewPager()
            viewPager.setCurrentItem(findFirstUnfinishedIndex(), true)
            updateButtons()
        }
    }

    private fun onPrepared() {

    }

    /**
     * Picks a style-3 question that was submitted with result 0 first, then the first unsubmitted
     * question, else 0. It returns the exercise's own index field, not its list position. E.g. if
     * items 0 and 1 are submitted and item 2 is not, it returns item 2's index.
     */
    private fun findFirstUnfinishedIndex(): Int {
        val undoList = exerciseList.filter {
            it.style == 3 && it.isSubmit && it.result == 0
        }
        if (undoList.isNotEmpty()) {
            return undoList[0].index
        }

        val submitList = exerciseList.filter {
            !it.isSubmit
        }
        if (submitList.isNotEmpty()) {
            return submitList[0].index
        }

        return 0
    }

    /**
     * Leaves without a report: finishes the activity in activity mode, otherwise pops the parent's
     * back stack or presses back.
     */
    private fun finishOrPopBack() {
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
            requireActivity().finish()
        } else {
            val parent = parentFragment
            if(parent != null){
                parent.childFragmentManager.popBackStack()
            }else{
                activity?.onBackPressed()
            }
        }
    }

    private fun showEmptyAndExit() {
        toast(emptyMessage)
        finishOrPopBack()
    }

    /**
     * Ends the span for maxPageIndex and reads that index's total, but stores it under the
     * question on screen. These can differ after the user has gone back to an earlier page.
     */
    private fun saveCurrentDuration(): Long {
        QuestionTimer.recordEnd(maxPageIndex)
        val duration = QuestionTimer.getTotalDuration(maxPageIndex)
        ExerciseCacheHelper.saveQuestionDuration(exerciseList[viewPager.currentItem].questionId, duration)
        return duration
    }


    /**
     * Continue closes the dialog. Save and exit stores localDuration before leaving, so a later
     * getLocalDuration resumes the clock from there.
     */
    private fun showExitDialog() {
        showDialogView1aFromFragment(this) {
            setDialogTitle("提交提醒")
            setContent("锲而不舍，金石可镂。您的测评题还没有做完，确认退出吗？")
            setPositiveButton("继续作答")
            setNegativeButton("保存并退出") {
                ExerciseCacheHelper.savePracticeDuration(practiceId, localDuration)
                if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isActivityMode()) {
                    requireActivity().onBackPressed()
                } else {
                    parentFragment?.childFragmentManager?.popBackStack() ?: requireActivity().onBackPressed()
                }
            }
        }.show()
    }


    /**
     * Unpauses the timer that resetTimer paused before a submit; called when a new furthest page
     * is reached.
     */
    private fun stopTimerRecording() {
        QuestionTimer.setPaused(false)
    }

    /**
     * Without an adapter the page count defaults to 3. Left is disabled on the first page. For
     * status 4 the right button reads view report on the last page and next elsewhere. Statuses
     * other than 1, 2 and 4 leave the button as it was.
     */
    private fun updateButtons() {
        val pageCount: Int = practiceAdapter?.count ?: 3
        leftBtn?.isEnabled = currentPageIndex != 0
        val status = (practiceAdapter?.getCurrentFragment() as PracticeBaseFragment).curPracticeStatus
        if (currentPageIndex == pageCount - 1) {
            when (status) {
                1, 2 -> {
                    rightBtn?.isEnabled = true
                    rightBtn?.text = "提交"
                }
                4 -> {
                    rightBtn?.isEnabled = true
                    rightBtn?.text = "查看报告"
                }
            }
        } else {
            when (status) {
                1, 2 -> {
                    rightBtn?.isEnabled = true
                    rightBtn?.text = "提交"
                }
                4 -> {
                    rightBtn?.isEnabled = true
                    rightBtn?.text = "下一题"
                }
            }
        }
    }

    /**
     * Also clears loading, which lets the back key open the exit dialog again.
     */
    private fun hideLoading() {
        loading = false
        loadingContainer?.removeAllViews()
        loadingContainer?.visibility = View.GONE
    }

    /**
     * The counters start as placeholders; onPageSelected keeps the current index up to date once
     * pages exist.
     */
    private fun initView() {
        totalCountTv.text = "/3"
        currentIndexTv.text = "1"
        backIv.onClick {
            showExitDialog()
        }
        leftBtn.setOnClickListener {
            if (viewPager.currentItem == 0) {
                return@setOnClickListener
            }
            viewPager.setCurrentItem(Math.max(0, viewPager.currentItem - 1), true)
        }
        rightBtn.text = "提交"
        // Ignores pages whose question type is not 1, 2 or 3. Status 1 only warns. Status 2 pauses
        // the timer, saves the duration and submits. Status 4 either opens the report on the last
        // page or moves one page on, capped at the last index.
        rightBtn.onClick {
            val fragment = practiceAdapter?.getCurrentFragment() ?: return@onClick
            val questionType = fragment.questionType
            if (questionType != 1 && questionType != 2 && questionType != 3) {
                return@onClick
            }
            when (fragment.curPracticeStatus) {
                1 -> {
                    toast("未作答，不可提交")
                }
                2 -> {
                    resetTimer()
                    val duration = saveCurrentDuration()
                    commitAnswer(questionType, duration)
                }
                4 -> {
                    if (currentPageIndex == (practiceAdapter?.count
                                    ?: 3) - 1) {
                        finishAndReport()
                    } else {
                        viewPager.setCurrentItem(Math.min(viewPager.currentItem + 1, (practiceAdapter?.count
                                ?: 3) - 1),
                                true)
                    }

                }
            }
        }
    }

    /**
     * The flags are reset before the request, so a stale reply cannot count. When the loading
     * helper reports true and a reply is in, it exits on a null or empty practice and loads it
     * otherwise. Without a reply it only sets overWaitTime. Its second argument makes back close
     * the screen.
     */
    private fun getData() {
        netBack = false
        loading = true
        presenter.loadLesson(timeTableId, "lesson_practice" to practiceType)
        LoadingHelper().addLoading(loadingContainer!!, { activity?.onBackPressed() }) {
            if (it) {
                if (netBack) {
                    if (mPractiseInfo == null) {
                        showEmptyAndExit()
                    } else {
                        mPractiseInfo?.let { info ->
                            if (info.questions.isNotEmpty()) {
                                hideLoading()
                                loadPractice(info)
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

    /**
     * Pauses the timer and resets its tick before a submit.
     */
    private fun resetTimer() {
        QuestionTimer.setPaused(true)
        QuestionTimer.resetTick()
    }

    /**
     * Keeps up to three pages on each side alive so they can be reused. Swiping is off, so pages
     * change only through setCurrentItem.
     */
    private fun initViewPager() {
        val adapter = PracticeAdapter()
        viewPager.adapter = adapter
        practiceAdapter = adapter
        viewPager.offscreenPageLimit = 3
        viewPager.pagingEnabled = false
        viewPager.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    @SuppressLint("SetTextI18n")
                    override fun onPageSelected(index: Int) {
                        titleBar?.let { currentIndexTv.text = "${index + 1}" }
                        currentPageIndex = index
                        // Only a new furthest page restarts timing; returning to earlier pages
                        // does not.
                        if (index > maxPageIndex) {
                            maxPageIndex = index
                            stopTimerRecording()
                            QuestionTimer.recordStart(maxPageIndex)
                        }
                        // Posted so the buttons are refreshed after the pager has finished
                        // selecting the page.
                        titleBar?.post {
                            updateButtons()
                        }
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
    }

    /**
     * Starts the timer from the saved practice duration. Each tick updates localDuration and the
     * clock text on the UI thread in whole seconds, e.g. 65000 ms is passed as 65. The span for
     * the current furthest page is opened afterwards.
     */
    private fun getLocalDuration() {
        ExerciseCacheHelper.getPracticeDuration(practiceId) {
            QuestionTimer.start(it) {
                context?.runOnUiThread {
                    localDuration = it
                    timeTv?.text = TimerLocal.formatTime((it / 1000).toInt())
                }
            }
            QuestionTimer.recordStart(maxPageIndex)
        }
    }

    /**
     * Builds one page per exercise, all sharing hideBottom.
     */
    inner class PracticeAdapter : FragmentStatePagerAdapter(childFragmentManager) {

        /**
         * Filled per position whenever the pager creates or restores a page.
         */
        private val fragmentCache = SparseArray<PracticeBaseFragment>()

        private var currentFragment: PracticeBaseFragment? = null

        fun getCurrentFragment() = currentFragment

        override fun getCount() = exerciseList.size

        override fun getItem(index: Int) = PracticeBaseFragment.create(
                exerciseList[index],
                1,
                1,
                hideBottom
        )

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return (super.instantiateItem(container, position) as PracticeBaseFragment).also {
                fragmentCache.put(position, it)
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // Tracks the page the pager treats as primary; getCurrentFragment returns null until
            // the first call.
            currentFragment = `object` as PracticeBaseFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }

}
