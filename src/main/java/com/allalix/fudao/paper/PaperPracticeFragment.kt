/*
 * Runs a paper-style practice: it loads a practice through the presenter, caches its questions,
 * and shows one question per ViewPager page with a running timer and prev/next buttons.
 * Per-question durations live in ExerciseTimer while a page is visible and are flushed to
 * ExerciseCacheHelper when the page changes, the fragment pauses, or answers are submitted.
 * Submitting sends the cached answers. On success it either sends an automatic self-valuation or
 * routes to self-assessment. A successful self-valuation opens the report and clears the cached
 * records. Navigation starts an activity in activity mode; otherwise it pops the parent's back
 * stack and posts a CommonPageChangeEvent.
 */
package com.allalix.fudao.paper

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log.AppLogger
import com.allalix.fudao.afterclass.answersheet.AnswerSheetPaperFragment
import com.allalix.fudao.afterclass.explanation.ExplanationFragment
import com.allalix.fudao.bao_po.BaoPoReportActivity
import com.allalix.fudao.bao_po.BaoPoReportFragment
import com.allalix.fudao.beforeclass.dopractice.vp.CommonPractiseContract
import com.allalix.fudao.beforeclass.dopractice.vp.CommonPractisePresenter
import com.allalix.fudao.common.check.CheckHelper
import com.allalix.fudao.common.check.CheckItems
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.ExerciseTimer
import com.allalix.fudao.exercise.getStateType
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.self.SelfAssessmentActivity
import com.allalix.fudao.self.SelfAssessmentPaperFragment
import com.allalix.fudao.utils.ExamTypeHelper
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSourceConfig
import com.allalix.hfs.fudao.datasource.EventCenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionTypeBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SelfValuation
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerListConverter
import com.allalix.hfs.fudao.datasource.channel.db.entities.ExerciseInfo2
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import com.allalix.sc_error_question.utils.TimerLocal
import com.allalix.yxdnaui.alertDialog
import com.allalix.yxsp.YxSP
import kotlinx.android.synthetic.main.fragment_paper_practice_do.*
import org.jetbrains.anko.runOnUiThread
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * A simple [Fragment] subclass.
 */
class PaperPracticeFragment : BaseFragment(), CommonPractiseContract.View {

    /**
     * Entry point after the presenter delivers data. It either leaves the screen, resumes an
     * already-submitted practice into self-assessment, or builds the pager and restores progress.
     */
    @SuppressLint("SetTextI18n")
    private fun handlePractise(info: PractiseInfo) {
        practiseData = info
        practiceId = practiseData.id
        // The exit path matches onDataError: finish the activity in activity mode, else pop the
        // parent's child stack, or fall back to onBackPressed when there is no parent.
        if (practiceId.isEmpty() || practiseData.questions.isEmpty()) {// 没有练习 id 或没有题目时按无数据处理
            toast("没有数据哦~")

            if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode) {
                requireActivity().finish()
            } else {
                if (parentFragment?.childFragmentManager != null) {
                    parentFragment?.childFragmentManager?.popBackStack()
                } else {
                    activity?.onBackPressed()
                }
            }
            return
        }


        exerciseList = PractiseHelper.convertToExerciseList(practiseData)
        // getLocalDuration is asynchronous, so the timeCount saved on the next lines is whatever
        // value the field holds at this moment, not the cached total.
        getLocalDuration()
        ExerciseCacheHelper.cacheExercises(exerciseList)
        ExerciseCacheHelper.saveAnswerInfo(practiceId, RecommendAnswerInfo(practiceId, timeCount, emptyList(), false))
        currentIndexTv.text = "1"
        totalCountTv.text = "/" + exerciseList.size
        bottomLl.visibility = View.VISIBLE
        // Any submitted exercise means the practice was already handed in, so the pager is skipped
        // and the flow goes straight to self-valuation.
        val doList = exerciseList.filter { it.isSubmit }
        if (doList.isNotEmpty()) {
            val notDoList = exerciseList.filter { it.isSubmit && it.getStateType() == 3 && it.studentAnswers.isEmpty() }
            val readList = exerciseList.filter { it.isSubmit && it.getStateType() == 3 }

            // Example: 4 submitted questions with state 3, all with empty answers, gives 4 == 4,
            // and each gets SelfValuation(id, 3). If one was answered, 3 != 4 and the user picks
            // ratings on the self-assessment screen. With no state-3 questions both sizes are 0,
            // so an empty list is submitted.
            if (notDoList.size == readList.size) {// 状态为 3 的已提交题目都未作答时，直接提交这部分的自评
                val selfValuationList = ArrayList<SelfValuation>().apply {
                    notDoList.forEach {
                        add(SelfValuation(it.questionId, 3))
                    }
                }
                presenter.submitSelfValuation(exerciseList[viewPager.currentItem].practiceId, CommitSelfValuation(selfValuationList))
            } else {
                val isSubmitList = exerciseList.filter { it.isSubmit && it.getStateType() == 3 }
                PractiseHelper.initSubMissionList(isSubmitList)
                goToSelfAssessment()
            }
        } else {
            //InitViewpager and 获取上次做题的进度
            initViewPager()
            getLocalRecordData()
        }
    }


    /**
     * Loads cached per-question records into localRecords, which getTotalDuration later reads. It
     * sums their durations to seed the timer. The callback writes timeCount on the UI thread; the
     * label shows whole seconds, e.g. 90500 ms becomes 90.
     */
    private fun getLocalDuration() {
        ExerciseCacheHelper.getExerciseProgresses(practiceId) { results: List<ExerciseInfo2> ->
            localRecords = results//记录各个做题的时长
            val totalDuration = getAllDurationCount(localRecords)
            ExerciseTimer.getDuration(totalDuration) { duration ->
               context?.runOnUiThread {
                   timeCount = duration
                   timeTv?.text = TimerLocal.format((timeCount / 1000).toInt())
               }
            }
            ExerciseTimer.setCurrentQuestion(currentPageIndex)
        }
    }

    /**
     * Resumes at the lowest-indexed cached record that has no answer. Example: records at 0, 1 and
     * 2 with only 2 unanswered gives index 2. If there are no records, or all are answered, it
     * gives 0.
     */
    private fun getLocalRecordData() {
        ExerciseCacheHelper.getExerciseProgresses(practiceId) { results: List<ExerciseInfo2> ->
            val currentIndex = results.sortedWith(compareBy { it.currentIndex })
                    .find { it -> AnswerListConverter.string2List(it.studentAnswers).isEmpty() }?.currentIndex ?: 0
            viewPager.setCurrentItem(currentIndex, true)
            // Later sections get their explanation from onPageSelected when the model type
            // changes, so only a resume at page 0 shows one here.
            if (currentIndex == 0 && practiseData.questionType.isNotEmpty()) {//只有下标0的时候才展示，后面的由页面滑动决定
                currentModelType = practiseData.questionType[0].type
                showExplanationFragment(practiseData.questionType[0])
            }
        }
    }

    /**
     * Activity mode finishes the host and starts the report activity. Otherwise it closes this
     * page first, then posts the report fragment as a page change event.
     */
    private fun goToReport() {
        if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode) {
            requireActivity().finish()
            BaoPoReportActivity.start(requireContext(), practiceId, timetableId, practiceType)
        } else {
            if (parentFragment?.childFragmentManager != null) {
                parentFragment?.childFragmentManager?.popBackStack()
            } else {
                activity?.onBackPressed()
            }
            EventCenter.notify(CommonPageChangeEvent(BaoPoReportFragment.newInstance(practiceId, timetableId, practiceType), "PracticeReportFragment"))
        }


    }

    /**
     * Same two-mode routing as goToReport. It opens the self-assessment screen, which reads the
     * list prepared by PractiseHelper.initSubMissionList.
     */
    private fun goToSelfAssessment() {
        if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode) {
            requireActivity().finish()
            SelfAssessmentActivity.start(requireContext(), 1, practiceType, practiceName, timetableId)
        } else {
            if (parentFragment?.childFragmentManager != null) {
                parentFragment?.childFragmentManager?.popBackStack()
            } else {
                activity?.onBackPressed()
            }
            EventCenter.notify(CommonPageChangeEvent(SelfAssessmentPaperFragment.newInstance(practiceType, practiceName, timetableId), "SelfAssessmentPaperFragment"))
        }


    }

    /**
     * Runs after a successful answer submission. It applies the same all-unanswered test as
     * handlePractise, but uses the cached stateType of the records instead of the in-memory
     * exercises.
     */
    private fun goToSelfAssessmentOrReport() {
        currentDialog?.dismiss()
        ExerciseCacheHelper.getExerciseProgresses(practiceId) { results ->
            val notDoList = results.filter { it.stateType == 3 && AnswerListConverter.string2List(it.studentAnswers).isEmpty() }
            val readList = results.filter { it.stateType == 3 }

            if (notDoList.size == readList.size) {// 状态为 3 的题目都未作答时，直接提交自评
                val selfValuationList = ArrayList<SelfValuation>().apply {
                    notDoList.forEach {
                        add(SelfValuation(it.questionId, 3))
                    }
                }
                presenter.submitSelfValuation(exerciseList[viewPager.currentItem].practiceId, CommitSelfValuation(selfValuationList))
            } else {//需要选择自评
                // Maps the state-3 record ids back to ExerciseInfo objects, keeping exerciseList
                // order, for the self-assessment list.
                val idList = readList.map { it.questionId }
                val isSubmitList = ArrayList<ExerciseInfo>()
                exerciseList.forEach {
                    if (idList.contains(it.questionId)) {
                        isSubmitList.add(it)
                    }
                }
                PractiseHelper.initSubMissionList(isSubmitList)
                goToSelfAssessment()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        backIv.onClick {
            showExitDialog()
        }
        // The answer sheet gets two callbacks. The first jumps the pager to a chosen question and
        // closes the sheet. The second stores the sheet as currentDialog so later dialogs and
        // results can dismiss it, then asks whether every question is answered.
        sheetIv.onClick {
            CheckHelper.check(listOf(CheckItems.CPHONE)) {
                AnswerSheetPaperFragment.newInstance(
                        practiceId,
                        0,
                        practiceType,
                        practiceName,
                        timetableId,
                        { fragment, id ->
                            viewPager.setCurrentItem(id, true)
                            fragment.dismiss()
                        },
                        { fragment ->
                            ExerciseCacheHelper.getExerciseProgresses(exerciseList[viewPager.currentItem].practiceId) { results ->
                                currentDialog = fragment
                                val notDoList = results.filter { AnswerListConverter.string2List(it.studentAnswers).isEmpty() }.sortedWith(compareBy { it.currentIndex })
                                if (notDoList.isEmpty()) {
                                    showCompleteDialog()
                                } else {
                                    showNoCompleteDialog(notDoList)
                                }
                            }
                        }).show(requireActivity().supportFragmentManager, "AnswerSheetPaperFragment")

            }
        }

        leftBtn?.setOnClickListener {
            // Already on the first page; nothing to go back to.
            if (viewPager.currentItem == 0) return@setOnClickListener
            val prevIndex = Math.max(0, viewPager.currentItem - 1)
            viewPager.setCurrentItem(prevIndex, true)
        }

        rightBtn?.setOnClickListener {
            // Before the adapter exists, the count falls back to 5. On the last page the button
            // acts as submit and checks cached answers instead of paging.
            if (viewPager.currentItem >= (paperAdapter?.count ?: 5) - 1) {//已是ViewPager最后一页
                ExerciseCacheHelper.getExerciseProgresses(exerciseList[viewPager.currentItem].practiceId) { results ->
                    val notDoList = results.filter { AnswerListConverter.string2List(it.studentAnswers).isEmpty() }.sortedWith(compareBy { it.currentIndex })
                    if (notDoList.isEmpty()) {
                        showCompleteDialog()
                    } else {
                        showNoCompleteDialog(notDoList)
                    }
                }
            } else {
                val nextIndex = Math.min(viewPager.currentItem + 1, (paperAdapter?.count ?: 5) - 1)
                viewPager.setCurrentItem(nextIndex, true)
            }
        }
    }

    private var paperAdapter: PaperPagerAdapter? = null
    /**
     * Built only when there is no submitted work. With offscreenPageLimit 3, up to three pages on
     * each side stay alive.
     */
    private fun initViewPager() {
        paperAdapter = PaperPagerAdapter()
        viewPager.adapter = paperAdapter
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(newPosition: Int) {
                // The order matters. The old page's duration must be saved while currentPageIndex
                // still points at it, before the index and timer switch to the new page.
                saveLocalDuration(currentPageIndex)//保存之前页面的做题时长
                currentPageIndex = newPosition
                ExerciseTimer.setCurrentQuestion(currentPageIndex)
                updateNavButtons(newPosition)
                titleBar?.apply {
                    currentIndexTv.text = (newPosition + 1).toString()
                }


                // Shows a section explanation only when crossing into a different model type.
                // showExplanationFragment then shows it at most once per practice and type.
                if(currentModelType != exerciseList[newPosition].modelType) {
                    currentModelType = exerciseList[newPosition].modelType
                    val model = practiseData.questionType.filter { it.type == currentModelType }
                    if(model.isNotEmpty()) {
                        showExplanationFragment(practiseData.questionType.filter { it.type == currentModelType }[0])
                    }
                }
            }
        })
    }


    /**
     * Shown when no cached question lacks an answer; confirming runs commitAnswer.
     */
    private fun showCompleteDialog() {
        alertDialog {
            setDialogTitle("提交提醒")
            setContent("所有题目均已作答，是否确认提交练习？")
            btn1("确认提交") {
                commitAnswer()
            }
            btn2("我再看看") {
                currentDialog?.dismiss()
            }
        }.show()
    }

    /**
     * notDoList is sorted by currentIndex by both callers and is never empty here, so "look again"
     * jumps to the first unanswered question.
     */
    private fun showNoCompleteDialog(notDoList: List<ExerciseInfo2>) {
        alertDialog {
            setDialogTitle("提交提醒")
            setContent("还有${notDoList.size}道题未作答，是否确认提交练习？")
            btn1("确认提交") {
                // Flushes the current page's duration before reading records, so the submitted
                // answers carry the latest time.
                saveLocalDuration(currentPageIndex) {
                    ExerciseCacheHelper.getExerciseProgresses(practiceId) { results ->
                        presenter.submitAnswer(practiceId, CommitUserAnswer(PractiseHelper.getUserAnswer(results)))
                    }
                }
            }
            btn2("我再看看") {
                viewPager?.setCurrentItem(notDoList[0].currentIndex, true)
                currentDialog?.dismiss()
            }
        }.show()
    }

    /**
     * Sums cached durations. Example: records of 30000 and 45000 give 75000. An empty list gives
     * 0.
     */
    private fun getAllDurationCount(list: List<ExerciseInfo2>): Long {
        var totalCount = 0L
        if (list.isEmpty()) return totalCount
        list.forEach { totalCount += it.totalDuration }
        AppLogger.d("PaperPractice---getAllDurationCount = $totalCount")
        return totalCount
    }

    /**
     * The first branch wins at position 0, even when the page is also the last one. On the last
     * page the right button reads as submit and its enabled state is left as it was.
     */
    private fun updateNavButtons(position: Int) {
        if (position <= 0) {
            leftBtn?.isEnabled = false
            rightBtn?.isEnabled = true
            rightBtn?.text = "下一题"
        } else if (position >= (paperAdapter?.count ?: 3) - 1) {
            leftBtn?.isEnabled = true
            rightBtn?.text = "提交"
        } else {
            leftBtn?.isEnabled = true
            rightBtn?.isEnabled = true
            rightBtn?.text = "下一题"
        }
    }


    /**
     * Stops the timer for the question at index and adds its recent duration to that question's
     * cached total, then writes the result. The callback runs when the write completes. The empty
     * check covers onPause firing before any data has loaded.
     */
    private fun saveLocalDuration(index: Int, callback: (Boolean) -> Unit = {}) {
        ExerciseTimer.stopTiming(index)
        val currentDuration = ExerciseTimer.getCurrentDuration(index)
        AppLogger.i("第${index}个作答时长 = $currentDuration")
        if (exerciseList.isNotEmpty()) {
            val id = exerciseList[index].questionId
            val totalDuration = getTotalDuration(id, currentDuration)
            ExerciseCacheHelper.insertOrUpdateExerciseRecords(id, totalDuration, callback)
        }
    }

    /**
     * Snapshot of cached records taken in getLocalDuration; it is not reloaded after duration
     * writes.
     */
    private var localRecords: List<ExerciseInfo2> = listOf()

    /**
     * Example: a cached total of 30000 plus a recentDuration of 12000 gives 42000. A question
     * without a record starts from 0.
     */
    private fun getTotalDuration(id: String, recentDuration: Long): Long {
        val record = localRecords.find { it.questionId == id }
        val totalDuration = (record?.totalDuration ?: 0L) + recentDuration
        AppLogger.d("Intelligent---totalDuration = $totalDuration")
        return totalDuration
    }


    /**
     * Arguments default to empty strings when missing. The keys here must match those written in
     * newInstance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        timetableId = arguments?.getString("timeTableId") ?: ""
        practiceType = arguments?.getString("key_of_practice_ype") ?: ""
        practiceName = arguments?.getString(KEY_PRACTICE_NAME) ?: ""
        showProgress()
        presenter.getPractise(timetableId, practiceType)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(HomeworkLayout.fragment_paper_practice_do, container, false)
    }

    /**
     * Created with this fragment as its view, so onDataSuccess and the submit callbacks come back
     * here.
     */
    override var presenter: CommonPractiseContract.Presenter = CommonPractisePresenter(this)

    private var timeCount = 0L
    private var currentDialog: DialogFragment? = null

    companion object {
        /**
         * Stores the three values in arguments so they survive fragment recreation. The practice
         * type key is read back with the same spelling.
         */
        fun newInstance(timeTableId: String, practiceType: String, practiceName: String): PaperPracticeFragment =
                PaperPracticeFragment().apply {
                    arguments = Bundle().also {
                        it.putString("timeTableId", timeTableId)
                        it.putString("key_of_practice_ype", practiceType)
                        it.putString(KEY_PRACTICE_NAME, practiceName)
                    }

                }

        const val KEY_EXPLANATION_TAG = "key_explanation_tag"
        const val KEY_PRACTICE_NAME = "key_practice_name"
    }

    private val yxSp: YxSP = DataSourceDi.kodein().direct.instance()

    /**
     * The YxSP flag key is prefix + practiceId + type, so each section explanation is shown once
     * per practice. suggestTime uses integer division: 3 question types give 120 / 3 = 40.
     */
    private fun showExplanationFragment(item: QuestionTypeBean) {
        if (!yxSp.getBoolean(KEY_EXPLANATION_TAG + practiceId + item.type, false)) {
            item.suggestTime = 120 / practiseData.questionType.size
            val fragment = ExplanationFragment.newInstance(item) {
                // Dismissing the explanation removes it and makes the practice content visible
                // again.
                childFragmentManager.beginTransaction().remove(it).commit()
                containerCl?.visibility = View.VISIBLE
            }
            childFragmentManager.beginTransaction().run {
                add(HomeworkId.rootView, fragment)
                // commitAllowingStateLoss lets this run from async callbacks even after the state
                // has been saved.
                commitAllowingStateLoss()
            }
            // The practice content stays hidden while the explanation covers it.
            containerCl?.visibility = View.INVISIBLE
            yxSp.putBoolean(KEY_EXPLANATION_TAG + practiceId + item.type, true)
        }
    }

    private var timetableId = ""
    private var practiceType = ""
    private var exerciseList: List<ExerciseInfo> = ArrayList()
    private var practiseData: PractiseInfo = PractiseInfo()
    private var currentPageIndex = 0

    override fun onDataSuccess(practiseInfo: PractiseInfo) {
        dismissProgress()
        handlePractise(practiseInfo)
        // The name is built from the exam type and practice type label, after handlePractise has
        // already run with the previous value.
        practiceName = ExamTypeHelper.getExamType(practiseInfo.examType==1, "期中", "期末")  + PractiseTypeDef.parseMsg(practiceType)
    }

    /**
     * Load failure leaves the screen with the same two-mode exit used for empty data.
     */
    override fun onDataError() {
        dismissProgress()
        toast("还没有数据哦~")
        if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode) {
            requireActivity().finish()
        } else {
            if (parentFragment?.childFragmentManager != null) {
                parentFragment?.childFragmentManager?.popBackStack()
            } else {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Saves the visible question's duration before collecting answers, so the submission includes
     * it.
     */
    private fun commitAnswer() {
        saveLocalDuration(currentPageIndex) {
            ExerciseCacheHelper.getExerciseProgresses(practiceId) { results: List<ExerciseInfo2> ->
                presenter.submitAnswer(practiceId, CommitUserAnswer(PractiseHelper.getUserAnswer(results)))
            }
        }

    }

    /**
     * Pages are attached to this fragment's childFragmentManager.
     */
    inner class PaperPagerAdapter : FragmentStatePagerAdapter(childFragmentManager) {
        /**
         * Holds the fragment instantiated at each position, keyed by page index.
         */
        private val fragmentCache = SparseArray<PracticeBaseFragment>()
        /**
         * Each page gets its own PracticeBaseFragment for exerciseList[position]. Being a state
         * adapter, pages far off screen can be destroyed and recreated.
         */
        override fun getItem(position: Int): Fragment =
                PracticeBaseFragment.create(exerciseList[position], 3, 1)

        override fun getCount(): Int = exerciseList.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            (super.instantiateItem(container, position) as PracticeBaseFragment).apply {
                fragmentCache.put(position, this)
            }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object` as PracticeBaseFragment)
        }

    }

    /**
     * Coming back to the screen resumes timing on the visible question; the guard skips this
     * before questions exist.
     */
    override fun onResume() {
        super.onResume()
        // Coming back to the screen resumes timing on the visible question.
        if (exerciseList.isNotEmpty()) {
            ExerciseTimer.setCurrentQuestion(currentPageIndex)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen writes the visible question's time to the cache.
        saveLocalDuration(currentPageIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared timer state when the view goes away.
        ExerciseTimer.clear()
    }

    /**
     * Only the back key is handled. The host has to forward key events here for the exit dialog to
     * appear.
     */
    fun onKeyDownChild(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                showExitDialog()
            }
        }
    }


    private fun showExitDialog() {
        alertDialog {
            setDialogTitle("提交提醒")
            setContent(
                "锲而不舍，金石可镂。您的测评题还没有做完，确认退出吗？"
            )
            btn1("继续作答")
            // Saves the summed duration as the practice's answer record. The write is
            // asynchronous, so the exit below does not wait for it.
            btn2("保存并退出") {
                ExerciseCacheHelper.getExerciseProgresses(practiceId) { record ->
                    ExerciseCacheHelper.insertOrUpdateAnswerRecord(practiceId,
                            getAllDurationCount(record))
                }
                if (DataSourceDi.kodein().direct.instance<DataSourceConfig>().isActivityMode) {
                    requireActivity().finish()
                } else {
                    // popBackStack returns Unit, so onBackPressed runs only when there is no
                    // parent fragment or manager.
                    parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
                }
            }
        }.show()
    }

    private var practiceId: String = ""

    private var practiceName: String = ""
    private var currentModelType: String = ""
    /**
     * Marks each cached question as submitted and copies its cached answers into the matching
     * exercise, then decides between self-assessment and the report.
     */
    override fun submitAnswerSuccess() {
        ExerciseCacheHelper.getExerciseProgresses(practiceId) { results ->
            results.forEach {
                exerciseList.find { ite -> it.questionId == ite.questionId }?.apply {
                    isSubmit = true
                    studentAnswers.addAll(AnswerListConverter.string2List(it.studentAnswers))
                }
            }
            goToSelfAssessmentOrReport()
        }
    }

    /**
     * Closes the answer sheet and restarts timing on the current question, so the user can keep
     * working.
     */
    override fun submitAnswerFail() {
        currentDialog?.dismiss()
        ExerciseTimer.setCurrentQuestion(currentPageIndex)
    }

    /**
     * Cached records for this practice are deleted only after the self-valuation succeeds.
     */
    override fun submitSelfValuationSuccess() {
        goToReport()
        ExerciseCacheHelper.deleteRecords(practiceId)
    }

    override fun submitSelfValuationFail() {
        currentDialog?.dismiss()
    }

}
