package com.allalix.fudao.dopractice.paper

import android.app.Dialog
import android.support.v4.view.ViewPager
import android.view.View
import com.allalix.fudao.common.check.ThrottledCheckItem
import com.allalix.fudao.common.check.check
import com.allalix.fudao.dopractice.paper.answersheet.AnswerSheetPaperFragment
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.QuestionTimer
import com.allalix.fudao.exercise.utils.TimerLocal
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.asAnswerList
import kotlinx.android.synthetic.main.dp_fragment_paper_practice.*
import org.jetbrains.anko.runOnUiThread
import org.kodein.di.generic.instance
import kotlin.math.min

class PaperPracticeFragment : BaseYxPresenterFragment<PaperPracticeContract.Presenter>(), PaperPracticeContract.View {

    @Inject
    @JvmField
    var practiceId: Int = 0
    @Inject
    @JvmField
    var practiceType: Int = 0
    @Inject
    @JvmField
    var practiceName: String = ""
    @Inject
    @JvmField
    var timetableId: String = ""

    private var isNotComplete = false
    private var durationList = listOf<LocalExerciseInfo>()
    private var timeCount: Long = 0
    private var currentIndex = 0
    private var pagerAdapter: ExercisePaperPagerAdapter? = null
    private var answerSheetFragment: AnswerSheetPaperFragment? = null
    private lateinit var exerciseList: MutableList<ExerciseInfo>
    private val dataSource by instance<DataSource>()

    override val layoutId: Int
        get() = R.layout.dp_fragment_paper_practice

    override fun onPresenterCreated(presenter: PaperPracticeContract.Presenter) {
        presenter.start()
    }

    override fun setSubmitButtonStatus(enable: Boolean) {
        btnSubmit.visible = enable
        btnDetail.visible = !enable
        btnAnswerSheet.isEnabled = enable
    }

    override fun setTitle(title: String, subTitle: String) {
        (requireActivity() as? PaperPracticeActivity)?.setHeaderTitle(title, subTitle)
    }

    override fun updateExercisePager(exerciseList: MutableList<ExerciseInfo>, title: String, description: String) {
        this.exerciseList = exerciseList
        pagerAdapter = ExercisePaperPagerAdapter(childFragmentManager, exerciseList, practiceType, practiceId, timetableId).also {
            viewPager.adapter = it
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(index: Int) {
                // Depending on isNotComplete, either only the timer's question is switched, or the
                // timer restarts from the stored total and begins recording the newly selected
                // page.
                if (isNotComplete) {
                    QuestionTimer.startNotComplete(index)
                } else {
                    QuestionTimer.start(sumDuration(durationList), LocalRecordsCallback().LocalDurationCallback())
                    QuestionTimer.recordStart(index)
                }
            }
        })
    }

    override fun startTimer(practiceId: Int, practiceType: Int, timetableId: String, isLoad: Boolean) {
        this.exerciseList = mutableListOf<ExerciseInfo>()
        // The stored records give the time already spent; LocalRecordsCallback starts the timer
        // from their sum.
        ExerciseCacheHelper.instance.getAllExerciseInfo(practiceId, LocalRecordsCallback())
    }

    override fun saveDuration() {
        QuestionTimer.save(SaveDurationCallback)
        QuestionTimer.stop()
    }

    override fun setTotalDuration(totalDuration: Int, wrongItemDuration: Int, finish: Int) {
        timeCount = totalDuration.toLong()
        isNotComplete = false
        // totalDuration is already in seconds, so it is formatted without dividing by 1000.
        tvTotalTime.text = TimerLocal.format(totalDuration)
        QuestionTimer.startNotComplete(viewPager.currentItem)
    }

    override fun gotoReport(userExerciseId: String) {
        activity?.apply {
            ToastUtils.showToast("提交打开网页")
            finish()
        }
    }

    override fun gotoNext() {
        val index = viewPager.currentItem + 1
        // Same fallback of 5 pages applies when no adapter is set yet.
        if (index < (pagerAdapter?.count ?: 5)) {
            viewPager.setCurrentItem(index, true)
        }
    }

    override fun goto(result: List<PaperPracticeAlgorithm.CommitQuestionData>) {
        // questionNumber is zero-based here, so 1 is added for display; "无" is shown when the
        // result is empty.
        showToast("最后一题的位置：" + (result.lastOrNull()?.questionNumber?.plus(1) ?: "无"))
    }

    override fun answerSheetClick() {
        //点击答题卡按钮
        btnAnswerSheet.clickDelay(1000* 5L, ThrottledCheckItem, AnswerSheetClickListener())
    }

    override fun showLoading() {
        if (!loadingLayout.isShowing) {
            loadingLayout.showLoading()
        }
    }

    override fun hideLoading() {
        loadingLayout.showContent()
    }

    override fun showEmptyLoading() {
        loadingLayout.showEmpty()
    }

    override fun showError(error: String?) {
        loadingLayout.showEmpty()
        if (error != null) {
            showToast(error)
        }
    }

    inner class CommitAnswerCallback : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            // Records are reloaded only after the timer save finishes, so the committed answers
            // include the durations just saved.
            ExerciseCacheHelper.instance.getAllExerciseInfo(practiceId, CommitAnswerListCallback())
        }

        inner class CommitAnswerListCallback : (List<LocalExerciseInfo>) -> Unit {
            override fun invoke(pList: List<LocalExerciseInfo>) {
                presenter.commitUserAnswer(practiceId, CommitUserAnswer(PractiseHelper.toCommitAnswers(pList)))
            }
        }
    }

    object SaveDurationCallback : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
        }
    }

    /**
     * Total stored duration, e.g. records of 1200 and 3000 give 4200; an empty list gives 0.
     */
    private fun sumDuration(durationList: List<LocalExerciseInfo>): Long {
        return durationList.fold(0L) { result, exerciseInfo ->
            result + exerciseInfo.duration
        }
    }

    inner class LocalRecordsCallback : (List<LocalExerciseInfo>) -> Unit {
        override fun invoke(pList: List<LocalExerciseInfo>) {
            durationList = pList
            QuestionTimer.start(sumDuration(durationList), LocalDurationCallback())
            QuestionTimer.recordStart(currentIndex)
        }

        inner class LocalDurationCallback : (Long) -> Unit {
            override fun invoke(pTimeCount: Long) {
                context?.runOnUiThread {
                    timeCount = pTimeCount
                    // Ticks arrive in milliseconds and TimerLocal.format takes seconds, e.g. 65000
                    // ms becomes 65. The callback is posted to the UI thread, and is skipped if
                    // the fragment has no context.
                    tvTotalTime?.text = TimerLocal.format((timeCount / 1000).toInt())
                }
            }
        }
    }

    override fun isBackPressedEventConsumer(): Boolean {
        CanBackDialog(context).buildDialog {
            showSuccessDialogEvent.observe(this@PaperPracticeFragment) {
                activity?.finish()
            }
        }.show()
        // Back is always consumed; the activity finishes only when the dialog reports success.
        return true
    }

    private inner class AnswerSheetClickListener : (View) -> Unit {
        override fun invoke(p1: View) {

            check(listOf(ThrottledCheckItem)) {
                val answerSheetPaperFragment = AnswerSheetPaperFragment.newInstance(practiceId, practiceType = practiceType, practiceName = practiceName, timetableId = timetableId, onItemClick = { dialog, realCurrentIndex ->
                    viewPager.setCurrentItem(realCurrentIndex, true) //切换到用户点击的题目
                    dialog.dismiss()
                }, onCommitClick = {
                    ExerciseCacheHelper.instance.getAllExerciseInfo(exerciseList[viewPager.currentItem].practiceId) { list ->
                        //所有题目情况
                        answerSheetFragment = it
                        // A question counts as unanswered when its answer list is empty; sorting
                        // by index makes the dialog list them in order, and an empty list means
                        // everything is answered.
                        val unCompleteList = list.filter { it.studentAnswer.asAnswerList().isEmpty() }
                        val sortedList = unCompleteList.sortedWith(kotlin.Comparator { o1, o2 -> compareValues(o1.index, o2.index) })
                        if (sortedList.isEmpty()) {
                            showCompleteDialog()
                        } else {
                            showNoCompleteDialog(sortedList)
                        }
                    }
                })
                answerSheetPaperFragment.show(requireActivity().supportFragmentManager, "AnswerSheetPaperFragment")

            }
        }
    }

    private inner class NavClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            // On the last page the button checks completion instead of advancing; the count falls
            // back to 5 before the adapter exists.
            if (viewPager.currentItem >= (pagerAdapter?.count ?: 5) - 1) {
                ExerciseCacheHelper.instance.getAllExerciseInfo(exerciseList[viewPager.currentItem].practiceId) {
                    val unCompleteList = it.filter { it.studentAnswer.asAnswerList().isEmpty() }
                    val sortedList = unCompleteList.sortedWith(Comparator { o1, o2 -> compareValues(o1.index, o2.index) })
                    if (sortedList.isEmpty()) {
                        showCompleteDialog()
                    } else {
                        showNoCompleteDialog(sortedList)
                    }
                }
            } else {
                // min keeps the target page within the last valid position.
                viewPager.setCurrentItem(min(viewPager.currentItem + 1, (pagerAdapter?.count ?: 5) - 1), true)
            }
        }
    }

    private var completeDialog: BaseDialog? = null
    private fun showCompleteDialog() {
        // The dialog is built once, so its duration is the sum taken at first show.
        if (completeDialog == null) {
            completeDialog = CompleteDialog(requireContext(), sumDuration(durationList)).buildDialog(CompleteDialogCallback())
        }
        completeDialog?.show()
    }

    private var dialog: BaseDialog? = null

    /**
     * @param list 未做答列表，已排序
     */
    private fun showNoCompleteDialog(list: List<LocalExerciseInfo>) {
        // An existing dialog is reused and only given the new unanswered list.
        if (dialog == null) {
            dialog = NoCompleteDialog(requireContext(), list).buildDialog(NoCompleteDialogCallback())
        } else {
            (dialog as NoCompleteDialog).setData(list)
        }
        dialog?.show()
    }

    private inner class NoCompleteDialogCallback : (BaseDialog, Int) -> Unit {
        override fun invoke(p1: BaseDialog, index: Int) { //index 题号
            // Clearing the reference makes the next call build a fresh dialog.
            dialog = null
            if ((p1 as NoCompleteDialog).isJumpEvent) {
                // The dialog reports a question number, not a pager position, so it is mapped
                // through questionNumber; indexOfFirst gives -1 when no exercise has that number.
                viewPager.setCurrentItem(exerciseList.indexOfFirst { it.questionNumber == index }, true)
            } else {
                commitAnswer()
            }
        }
    }

    inner class LocalRecordComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T) = compareValues((o1 as LocalExerciseInfo).index, (o2 as LocalExerciseInfo).index)
    }

    private fun commitAnswer() {
        // Saving before stopping keeps the time spent on the current question;
        // CommitAnswerCallback then reloads the records and commits them.
        QuestionTimer.save(CommitAnswerCallback())
        QuestionTimer.stop()
    }

    inner class CompleteDialogCallback : (Dialog) -> Unit {
        override fun invoke(p1: Dialog) {
            commitAnswer()
        }
    }
}
