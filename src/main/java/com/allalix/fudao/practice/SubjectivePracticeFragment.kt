/*
 * Shows one subjective practice question, lets the student attach answer pictures, and then
 * collects and submits a right, half-right or wrong self-assessment. An integer status drives
 * which views are visible. Status 1 shows only the answer-entry layout, 2 adds the answer list, 3
 * shows the reference material with the self-assessment buttons, and 4 shows the result with all
 * reference views. onCreateView builds the PicturePicker; onActivityCreated binds the question and
 * picks the status either from the server's submit flags or from the record cached by
 * ExerciseCacheHelper. Picture URLs arrive in returnKsUrl and go into MyAnswerVh, which writes the
 * temporary answer back to the cache. A chosen self-assessment level is first saved locally, then
 * every assessed question of the practice is committed through PracticeDataSource.
 */
package com.allalix.fudao.practice

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.view.default_.DefaultItemView
import com.allalix.fudao.exercise.view.default_.DefaultStemView
import com.allalix.fudao.homework.R
import com.allalix.fudao.utils.PicturePicker
import com.allalix.fudao.view.ExamPointsItemView
import com.allalix.fudao.view.MyAnswerItemView
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SelfValuation
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import com.allalix.fudao.exercise.view.MyAnswerVh

import io.reactivex.rxkotlin.addTo

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Takes curPracticeStatus, entranceType, exerciseInfo and exerciseHelper from
 * PracticeBaseFragment; newInstance sets them before the fragment is attached, and every status
 * method reads them.
 */
class SubjectivePracticeFragment : PracticeBaseFragment(), SubjectiveDoContract.PicDealView {

    /**
     * Set in onCreateView. bindQuestionViews wires the camera and rough-book clicks only when it
     * is non-null, and showLocalMyAnswer casts it to ViewGroup.
     */
    private var rootView: View? = null

    /**
     * Created in onCreateView with a limit of 9. Before its popup opens, its count is set to the
     * number of pictures already attached.
     */
    private var picturePicker: PicturePicker? = null

    /**
     * Created only inside showLocalMyAnswer's cache callback and replaced each time that method
     * runs. While it is null, refreshPracticeStatus sees no answers and falls back to status 1.
     */
    private var myAnswerVh: MyAnswerVh? = null


    /**
     * Invoked with "subject", the question id and the current answers each time MyAnswerVh reports
     * a change; the default does nothing.
     */
    private var answerBlockBack: (type: String,exerciseId: String,userAnswer: List<String>) -> Unit = { _, _, _ -> }
    /**
     * Called with true when entranceType 1 shows the self-assessment buttons and with false after
     * a successful commit; newInstance supplies it.
     */
    var mHideBottom: (Boolean) -> Unit = {
    }

    /**
     * Appends the returned picture URL and shows the answer container. The status is then
     * recomputed, which gives 2 because the list is now non-empty, and the list is saved.
     */
    override fun returnKsUrl(url: String) {
        myAnswerVh?.addAnswer(url)
        view?.findViewById<FrameLayout>(R.id.doMyAnswerContainer)?.visibility = View.VISIBLE
        refreshPracticeStatus()
    }

    /**
     * Maps a null or empty answer list to status 1 and anything else to 2, redraws, then persists.
     * Example: deleting the last picture gives an empty list, so status 1 and showDoLayout hides
     * the answer container.
     */
    private fun refreshPracticeStatus() {
        val userAnswers = myAnswerVh?.getAnswers()
        curPracticeStatus = if (userAnswers.isNullOrEmpty()) {
            1
        } else {
            2
        }
        updateViewByStatus(curPracticeStatus)
        saveMyAnswer()
    }

    /**
     * Gets the status asynchronously from the cached record. No record gives 1; selfResult 0 gives
     * 1 when the stored answer JSON decodes to an empty list and 2 otherwise; any non-zero
     * selfResult gives 4.
     */
    private fun getStatusByLocalData(onGetStatus: (Status: Int) -> Unit) {
        ExerciseCacheHelper.getExerciseInfo(exerciseInfo!!.questionId) {
            onGetStatus(if (it == null) {
                1
            } else {
                if (it.selfResult == 0) {
                    if (AnswerInfoConverter().fromJson(it.studentAnswer).isEmpty()) {
                        1
                    } else {
                        2
                    }
                } else {
                    4
                }
            })
        }
    }


    /**
     * Values outside 1 to 4 change nothing, leaving the current visibility as it is.
     */
    override fun updateViewByStatus(status: Int) {
        when (status) {
            1 -> showDoLayout()
            2 -> showDoView()
            3 -> {
                showNeedSelfLayout()
            }
            4 -> showCompletedView()
        }
    }


    /**
     * Decides whether the right-answer view may switch between answers. Types 2, 3 and 4 read the
     * answer list of their own question object and return true only when it holds two or more
     * entries. A missing object or list for those types throws NullPointerException. Type 1, other
     * types and a null exerciseInfo give false.
     */
    private fun hasMultipleAnswers(): Boolean {
        exerciseInfo?.also {
            return when (it.type) {
                1 -> false
                2 -> exerciseInfo!!.customQuestion?.run {
                    answers
                }?.run {
                    size > 1
                } ?: throw NullPointerException()
                3 -> exerciseInfo!!.hfsQuestion?.run {
                    answer
                }?.run {
                    size > 1
                } ?: throw NullPointerException()
                4 -> exerciseInfo!!.ypQuestion?.run {
                    answers
                }?.run {
                    size > 1
                } ?: throw NullPointerException()
                else -> false
            }
        }
        return false
    }


    private fun commitSelf() {
        commitSelfApi()
    }

    /**
     * Writes even when exerciseInfo or myAnswerVh is null, falling back to an empty id or an empty
     * list.
     */
    private fun saveMyAnswer() {
        ExerciseCacheHelper.saveTempAnswer(exerciseInfo?.questionId ?: "", myAnswerVh?.getAnswers() ?: emptyList())
    }

    /**
     * Fills the parts that do not depend on status: difficulty stars, label chips, stem, right
     * answer, analysis, solution and exam points. Each label becomes a TextView with 5 by 2 dp
     * padding and 2.5 dp margins. The chips are appended without clearing the container, so each
     * call adds another set.
     */
    private fun bindQuestionViews() {
        view!!.findViewById<AfdRatingBar>(R.id.ratingBar).setStar(exerciseInfo!!.difficulty)
        val labelList = exerciseInfo!!.labelList
        val labelContainerFl = view!!.findViewById<FlexboxLayout>(R.id.labelContainerFl)
        if (exerciseInfo!!.labelList.isEmpty()) {
            labelContainerFl.visibility = View.GONE
        } else {
            labelContainerFl.visibility = View.VISIBLE
            for (label in labelList) {
                val labelTv = TextView(requireActivity())
                labelTv.setPadding(
                        requireActivity().dp(5).toInt(),
                        requireActivity().dp(2).toInt(),
                        requireActivity().dp(5).toInt(),
                        requireActivity().dp(2).toInt())
                labelTv.textSize = requireActivity().sp(5).toFloat()
                labelTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.y14))
                labelTv.text = label
                labelTv.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_y14_3dp)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.leftMargin = requireActivity().dp(2.5f).toInt()
                params.rightMargin = requireActivity().dp(2.5f).toInt()
                params.topMargin = requireActivity().dp(2.5f).toInt()
                params.bottomMargin = requireActivity().dp(2.5f).toInt()
                labelContainerFl.addView(labelTv, params)
            }
        }
        // bindExamPoints returns the points, and they are then passed to showPoints on the same
        // view.
        exerciseHelper?.bindStem(view!!.findViewById<DefaultStemView>(R.id.stemView))
        exerciseHelper!!.bindRightAnswer(view!!.findViewById<MyAnswerItemView>(R.id.rightAnswerView), "正确答案")
        exerciseHelper!!.bindAnalysis(view!!.findViewById<DefaultItemView>(R.id.analysisView), "解析")
        exerciseHelper!!.bindSolution(view!!.findViewById<DefaultItemView>(R.id.solutionView), "解答")
        val examPoints = exerciseHelper!!.bindExamPoints(view!!.findViewById<ExamPointsItemView>(R.id.pointView), "考点")
        view!!.findViewById<ExamPointsItemView>(R.id.pointView).showPoints(examPoints)
        // The camera click tells the picker how many pictures are already attached before opening
        // its popup. The rough-book click passes -1 and the child fragment manager.
        if (rootView != null) {
            view!!.findViewById<LinearLayout>(R.id.cameraLl).setOnClickListener {
                picturePicker?.count = myAnswerVh?.getAnswers()?.size ?: 0
                picturePicker?.showPop(it)
            }
            view!!.findViewById<TextView>(R.id.roughTv).setOnClickListener {
                picturePicker?.showRoughBook(-1, childFragmentManager)
            }
        }
    }

    /**
     * Does nothing further when no exerciseInfo was supplied. The picker's saved state is restored
     * before any view is bound.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        exerciseInfo ?: return
        picturePicker?.restoreState(savedInstanceState)

        bindQuestionViews()

        // Submitted questions use server data: result 0 goes to status 3, and anything else goes
        // to status 4 with the server result. Unsubmitted ones load the cached answer first.
        if (exerciseInfo!!.isSubmit) {
            if (exerciseInfo!!.result == 0) {
                curPracticeStatus = 3
                showNeedSelfLayoutByApiData()
            } else {
                curPracticeStatus = 4
                showResultViews()
            }
        } else {
            showLocalMyAnswer()

            // Entrances 1 to 3 all take the status from the cache. Entrance 4 shows the
            // self-assessment layout directly without changing curPracticeStatus. Any other value
            // leaves only the bound views.
            when (entranceType) {
                1 -> getStatusByLocalData {
                    curPracticeStatus = it
                    updateViewByStatus(curPracticeStatus)
                }
                2 -> getStatusByLocalData {
                    curPracticeStatus = it
                    updateViewByStatus(curPracticeStatus)
                }
                3 -> getStatusByLocalData {
                    curPracticeStatus = it
                    updateViewByStatus(curPracticeStatus)
                }
                4 -> updateViewByStatus(3)
            }

        }

    }


    /**
     * Status 2: the entry layout and answer list are shown, while the result and all reference
     * views are hidden.
     */
    private fun showDoView() {
        view?.findViewById<LinearLayout>(R.id.doLayout)?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.doMyAnswerContainer)?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.resultFl)?.visibility = View.GONE

        view?.findViewById<MyAnswerItemView>(R.id.rightAnswerView)?.visibility = View.GONE
        view?.findViewById<DefaultItemView>(R.id.analysisView)?.visibility = View.GONE
        view?.findViewById<DefaultItemView>(R.id.solutionView)?.visibility = View.GONE
        view?.findViewById<ExamPointsItemView>(R.id.pointView)?.visibility = View.GONE
    }

    /**
     * The result here comes from the cached selfResult. The right answer is switchable only when
     * hasMultipleAnswers is true.
     */
    private fun showCompletedView() {
        view?.findViewById<LinearLayout>(R.id.doLayout)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.doMyAnswerContainer)?.visibility = View.GONE
        showResultView()
        view?.findViewById<DefaultItemView>(R.id.myAnswerView)?.visibility = View.VISIBLE
        view?.findViewById<MyAnswerItemView>(R.id.rightAnswerView)?.visibility = View.VISIBLE
        view!!.findViewById<MyAnswerItemView>(R.id.rightAnswerView).setCanChange(hasMultipleAnswers())
        view?.findViewById<DefaultItemView>(R.id.analysisView)?.visibility = View.VISIBLE
        view?.findViewById<DefaultItemView>(R.id.solutionView)?.visibility = View.VISIBLE
        view?.findViewById<ExamPointsItemView>(R.id.pointView)?.visibility = View.VISIBLE
    }

    /**
     * Same layout as showCompletedView, except the result comes from the server's
     * exerciseInfo.result.
     */
    private fun showResultViews() {
        view?.findViewById<LinearLayout>(R.id.doLayout)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.doMyAnswerContainer)?.visibility = View.GONE
        renderResult(exerciseInfo?.result ?: 0)

        view?.findViewById<DefaultItemView>(R.id.myAnswerView)?.visibility = View.VISIBLE
        view?.findViewById<MyAnswerItemView>(R.id.rightAnswerView)?.visibility = View.VISIBLE
        view!!.findViewById<MyAnswerItemView>(R.id.rightAnswerView).setCanChange(hasMultipleAnswers())
        view?.findViewById<DefaultItemView>(R.id.analysisView)?.visibility = View.VISIBLE
        view?.findViewById<DefaultItemView>(R.id.solutionView)?.visibility = View.VISIBLE
        view?.findViewById<ExamPointsItemView>(R.id.pointView)?.visibility = View.VISIBLE
    }

    /**
     * Builds MyAnswerVh over the cached studentAnswer JSON, or an empty list when there is no
     * record. Its change callback notifies answerBlockBack and refreshes the status. Saving right
     * after attaching makes the temporary cache match what is displayed.
     */
    private fun showLocalMyAnswer() {
        ExerciseCacheHelper.getExerciseInfo(exerciseInfo!!.questionId) {
            myAnswerVh = MyAnswerVh(activity!!,rootView!! as ViewGroup){
                answerBlockBack("subject",exerciseInfo!!.questionId, myAnswerVh?.getAnswers() ?: emptyList())
                refreshPracticeStatus()
            }.apply {
                setTitle("我的答案")
                setAnswers(it?.studentAnswer?.let {
                    AnswerInfoConverter().fromJson(it)
                }?: emptyList())
                setEmptyHint("还未填写答案哦，快去写答案吧")
                attachTo(view!!.findViewById<FrameLayout>(R.id.doMyAnswerContainer))
                ExerciseCacheHelper.saveTempAnswer(exerciseInfo!!.questionId, getAnswers())
            }
        }
    }


    /**
     * My answer comes from the local cache here, while showNeedSelfLayoutByApiData uses the
     * server's studentAnswers. The right answer is shown but cannot be switched while awaiting
     * assessment.
     */
    private fun showNeedSelfLayout() {
        view?.findViewById<LinearLayout>(R.id.doLayout)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.doMyAnswerContainer)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.resultFl)?.visibility = View.GONE
        // When there is no cached record or no stored answer, nothing is bound to myAnswerView.
        ExerciseCacheHelper.getExerciseInfo(exerciseInfo!!.questionId) {
            it?.studentAnswer?.let {
                AnswerInfoConverter().fromJson(it)
            }?.let {
                exerciseHelper?.bindMyAnswer(view!!.findViewById<DefaultItemView>(R.id.myAnswerView), "我的答案", it as ArrayList<String>)
            }
        }
        view?.findViewById<MyAnswerItemView>(R.id.rightAnswerView)?.visibility = View.VISIBLE
        view?.findViewById<MyAnswerItemView>(R.id.rightAnswerView)?.setCanChange(false)
        view?.findViewById<DefaultItemView>(R.id.myAnswerView)?.visibility = View.VISIBLE
        view?.findViewById<DefaultItemView>(R.id.analysisView)?.visibility = View.VISIBLE
        view?.findViewById<DefaultItemView>(R.id.solutionView)?.visibility = View.VISIBLE
        view?.findViewById<ExamPointsItemView>(R.id.pointView)?.visibility = View.VISIBLE

        // Only entrance 1 hides the bottom area and offers the buttons. Each button passes its
        // level (1 right, 2 half, 3 wrong) to changeClickStatus.
        if (entranceType == 1) {
            mHideBottom(true)
            view?.findViewById<View>(R.id.selfAssessLayout)?.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.rightLl).onClick { changeClickStatus(1) }
            view!!.findViewById<LinearLayout>(R.id.halfLl).onClick { changeClickStatus(2) }
            view!!.findViewById<LinearLayout>(R.id.wrongLl).onClick { changeClickStatus(3) }
        }

    }

    /**
     * Unlike showNeedSelfLayout, this uses the server's studentAnswers (null gives an empty list)
     * and hides analysis, solution and exam points.
     */
    private fun showNeedSelfLayoutByApiData() {
        view?.findViewById<LinearLayout>(R.id.doLayout)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.doMyAnswerContainer)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.resultFl)?.visibility = View.GONE
        view?.findViewById<DefaultItemView>(R.id.analysisView)?.visibility = View.GONE
        view?.findViewById<DefaultItemView>(R.id.solutionView)?.visibility = View.GONE
        view?.findViewById<ExamPointsItemView>(R.id.pointView)?.visibility = View.GONE

        exerciseHelper?.bindMyAnswer(view!!.findViewById<DefaultItemView>(R.id.myAnswerView), "我的答案", ArrayList(exerciseInfo?.studentAnswers.orEmpty()))
        view?.findViewById<DefaultItemView>(R.id.myAnswerView)?.visibility = View.VISIBLE
        view?.findViewById<MyAnswerItemView>(R.id.rightAnswerView)?.visibility = View.VISIBLE
        view!!.findViewById<MyAnswerItemView>(R.id.rightAnswerView).setCanChange(false)
        if (entranceType == 1) {
            mHideBottom(true)
            view?.findViewById<View>(R.id.selfAssessLayout)?.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.rightLl).onClick { changeClickStatus(1) }
            view!!.findViewById<LinearLayout>(R.id.halfLl).onClick { changeClickStatus(2) }
            view!!.findViewById<LinearLayout>(R.id.wrongLl).onClick { changeClickStatus(3) }
        }
    }


    /**
     * Status 1: only the entry layout is visible.
     */
    private fun showDoLayout() {
        view?.findViewById<LinearLayout>(R.id.doLayout)?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.doMyAnswerContainer)?.visibility = View.GONE
        view?.findViewById<DefaultItemView>(R.id.myAnswerView)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.resultFl)?.visibility = View.GONE
        view?.findViewById<MyAnswerItemView>(R.id.rightAnswerView)?.visibility = View.GONE
        view?.findViewById<DefaultItemView>(R.id.analysisView)?.visibility = View.GONE
        view?.findViewById<DefaultItemView>(R.id.solutionView)?.visibility = View.GONE
        view?.findViewById<ExamPointsItemView>(R.id.pointView)?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun showResultView() {
        ExerciseCacheHelper.getExerciseInfo(exerciseInfo!!.questionId) {
            renderResult(it?.selfResult ?: 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the picker handle results of the camera or gallery intents it started.
        picturePicker?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_practice_subject, container, false)
        // The presenter is a property initialised at construction, so it already exists when it is
        // passed here.
        picturePicker = PicturePicker(this, 9, {
            toast(it)
        }, presenter)
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the picker when the fragment is destroyed.
        picturePicker?.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The picker writes its state before super so it is included in the bundle.
        picturePicker?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Stores the level against the question in the local cache. onSucess runs only when the cache
     * reports success; otherwise a toast asks for another assessment and nothing is committed.
     */
    private fun saveSelf(level: Int, onSucess: () -> Unit) {
        ExerciseCacheHelper.saveQuestionSelfComment(exerciseInfo?.questionId ?: "", level) {
            if (it) {
                onSucess()
            } else {
                toast("请重新评价")
            }
        }
    }

    companion object {

        /**
         * Defaults: entrance 1, status 1, a no-op bottom callback and showOnly false. The fields
         * are assigned on the instance rather than passed through an arguments bundle.
         */
        fun newInstance(exerciseInfo: ExerciseInfo,
                        entranceType: Int = 1,
                        curPracticeStatus: Int = 1,
                        tHideBottom: (Boolean) -> Unit = {},
                        showOnly: Boolean = false
        ): SubjectivePracticeFragment {
            val fragment = SubjectivePracticeFragment()
            fragment.curPracticeStatus = curPracticeStatus
            fragment.entranceType = entranceType
            fragment.exerciseInfo = exerciseInfo
            fragment.mHideBottom = tHideBottom
            fragment.showOnly = showOnly
            return fragment
        }
    }


    private var showOnly: Boolean = false

    /**
     * Constructed with this fragment as its view, then handed to PicturePicker in onCreateView.
     */
    override var presenter: SubjectiveDoContract.PicDealPresenter = SubjectivePicDealPresenter(this)

    /**
     * Resolved from the Kodein module once, when the fragment is constructed.
     */
    private val practiceDataSource: PracticeDataSource = DataSourceKodeinHolder.module.direct.instance<PracticeDataSource>()

    /**
     * Highlights the chosen option with a background, a text colour and a selected left icon, then
     * saves the level and commits. The other options are not reset. A level outside 1 to 3 skips
     * the highlighting but is still saved and committed.
     */
    fun changeClickStatus(level: Int) {
        when (level) {
            1 -> {
                val rightLl = view!!.findViewById<LinearLayout>(R.id.rightLl)
                rightLl.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_bg_g05)


                val rightTv = view!!.findViewById<TextView>(R.id.rightTv)
                rightTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))

                val keqian_icon_dui_big_selected = ContextCompat.getDrawable(requireActivity(), R.drawable.keqian_icon_dui_big_selected)
                keqian_icon_dui_big_selected?.apply {
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    rightTv.setCompoundDrawables(this, null, null, null)
                }

            }

            2 -> {
                val halfLl = view!!.findViewById<LinearLayout>(R.id.halfLl)
                halfLl.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_bg_y14)

                val keqian_icon_bandui_big_selected = ContextCompat.getDrawable(requireActivity(), R.drawable.keqian_icon_bandui_big_selected)
                keqian_icon_bandui_big_selected?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    val halfTv = view!!.findViewById<TextView>(R.id.halfTv)
                    halfTv.setCompoundDrawables(this, null, null, null)
                }


                val halfTv = view!!.findViewById<TextView>(R.id.halfTv)
                halfTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))


            }

            3 -> {
                val wrongLl = view!!.findViewById<LinearLayout>(R.id.wrongLl)
                wrongLl.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_bg_r25)

                val keqian_icon_cuo_big_selected = ContextCompat.getDrawable(requireActivity(), R.drawable.keqian_icon_cuo_big_selected)
                keqian_icon_cuo_big_selected?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    val wrongTv = view!!.findViewById<TextView>(R.id.wrongTv)
                    wrongTv.setCompoundDrawables(this, null, null, null)
                }


                val wrongTv = view!!.findViewById<TextView>(R.id.wrongTv)
                wrongTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))

            }
        }
        saveSelf(level) {
            commitSelf()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderResult(status: Int) {
        val resultView = when (status) {
            1 -> View.inflate(requireContext(), R.layout.layout_practice_result_right, null).apply {
                fillResult(this)
            }
            3 -> View.inflate(requireContext(), R.layout.layout_practice_result_wrong, null).apply {
                fillResult(this)
            }
            2 -> {
                View.inflate(requireContext(), R.layout.layout_practice_result_halfright, null).apply {
                    fillResult(this)
                }
            }
            else -> null
        }
        view?.findViewById<FrameLayout>(R.id.resultFl)?.let {
            if (resultView == null) {
                it.visibility = View.GONE
            } else {
                it.addView(resultView)
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each TextView is optional, so a layout without one skips that line. Rates are fractions
     * scaled by 100 before decimalFormat is applied; for example, an accuracy of 0.756 becomes
     * 75.6 and then the formatted value followed by %.
     */
    private fun fillResult(view: View) {
        view.findViewById<TextView>(R.id.peopleCountTv)?.run {
            text = "${exerciseInfo!!.quesPracticeNum}人"
        }
        view.findViewById<TextView>(R.id.allScoreTv)?.run {
            text = "${decimalFormat.format(exerciseInfo!!.accuracy * 100)}%"
        }
        view.findViewById<TextView>(R.id.myScoreTv)?.run {
            text = "${decimalFormat.format(exerciseInfo!!.averageAccuracy * 100)}%"
        }
    }

    /**
     * Reads every cached question of this practice and sends all those with a non-zero selfResult
     * in one request. A commit therefore also resends questions assessed earlier. The progress
     * dialog is dismissed in onFinally whatever the outcome, and the subscription is added to
     * compositeDisposable.
     */
    private fun commitSelfApi() {
        ExerciseCacheHelper.getAllExerciseInfo(exerciseInfo!!.practiceId) {
            val selfValuations = mutableListOf<SelfValuation>()
            it.filter { it.selfResult != 0 }.forEach {
                selfValuations.add(SelfValuation(it.questionId, it.selfResult))
            }
            showProgress()
            practiceDataSource.commitSelfValuation(exerciseInfo!!.practiceId, CommitSelfValuation(selfValuations)).uiSubscribeBy(onError = {
                toast(it.getMessageForUser())
            }, onFinally = {
                dismissProgress()
            }, onNext = {
                if (!it.success) {
                    // A response with success false shows the server message and keeps the
                    // self-assessment layout, so the student can choose again.
                    toast(it.msg)
                    return@uiSubscribeBy
                }
                view?.findViewById<View>(R.id.selfAssessLayout)?.visibility = View.GONE
                curPracticeStatus = 4
                updateViewByStatus(curPracticeStatus)
                mHideBottom(false)
            }).addTo(compositeDisposable())
        }
    }


}
