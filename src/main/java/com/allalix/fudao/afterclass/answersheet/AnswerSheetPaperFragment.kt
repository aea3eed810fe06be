/*
 * Shows a practice's answer sheet as a full-screen dialog that cannot be cancelled, with the
 * questions laid out in a six-column grid. newInstance stores the item and submit callbacks in
 * companion fields and packs the practice id, sheet type and name into arguments.
 * onActivityCreated reads those arguments back, builds the presenter and the adapter, and asks the
 * presenter to load answers, which come back through showAnswers. For self-grading sheets the
 * submit button stays disabled while any question still has status 0. After a successful submit,
 * submitAnswerSuccess either reopens a question through the item callback or submits the remaining
 * exercises.
 */
package com.allalix.fudao.afterclass.answersheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.allalix.fudao.afterclass.answersheet.adapter.AnswerBean
import com.allalix.fudao.afterclass.answersheet.adapter.AnswerSheetAdapter
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.channel.db.entities.ExerciseInfo2
import kotlinx.android.synthetic.main.fragment_answer_sheet_paper.*

@SuppressLint("ValidFragment")
/**
 * 答题卡页
 */
class AnswerSheetPaperFragment constructor() : BaseDialogFragment(), AnswerSheetContract.View {

    private lateinit var answerSheetAdapter: AnswerSheetAdapter
    override lateinit var presenter: AnswerSheetContract.Presenter
    // Holds a copy of the last list given to showAnswers; buildSubmitTips and submitAnswerSuccess
    // read this list, not the adapter's data.
    private val answerBeans = arrayListOf<AnswerBean>()

    private var practiceId: String = ""
    // Internal so TipsDialogConfig can choose between loadAnswers and submitAnswers(null); it
    // starts at 1 and is overwritten from the arguments.
    internal var sheetType = 1
    private var practiceName:String = ""
    private lateinit var manager : GridLayoutManager

    companion object {
        /**
         * These callbacks live in the companion, so every instance shares them and each
         * newInstance call replaces them for all; they are not kept in the arguments bundle.
         */
        internal var itemClickAction: (AnswerSheetPaperFragment, Int) -> Unit = { _, _ -> }
        private var submitClickAction: (AnswerSheetPaperFragment) -> Unit = {}
        /**
         * 创建答题卡页Fragment。
         */
        fun newInstance( practiceId: String,
                         sheetType: Int = SHEET_NORMAL,
                         practiceType: String,
                         practiceName: String,
                         timeTableId: String,
                         itemClick: (AnswerSheetPaperFragment, Int) -> Unit,
                         submitClick: (AnswerSheetPaperFragment) -> Unit
                         ): AnswerSheetPaperFragment {
            this.itemClickAction = itemClick
            this.submitClickAction = submitClick
            val fragment = AnswerSheetPaperFragment()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreen)
            // With isCancelable false, back presses and outside touches do not close the dialog;
            // the close icon calls dismiss explicitly.
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putString("key_of_practice_id", practiceId)
            bundle.putInt(KEY_SHEET_TYPE, sheetType)
            bundle.putString(KEY_PRACTICE_NAME,practiceName)
            bundle.putString("key_of_practice_ype", practiceType)
            bundle.putString("timeTableId",timeTableId)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * 答题卡-普通模式
         */
        const val SHEET_NORMAL = 1

        /**
         * 自批改答题卡
         */
        const val SHEET_SELF = 2

        const val KEY_SHEET_TYPE = "key_type"
        const val KEY_PRACTICE_NAME = "key_name"
    }

    init {
        setNeedViewBg(false)
        setNeedFullScreen(true)
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_answer_sheet_paper
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // Missing strings fall back to empty, and getInt gives 0 for a missing key, which
            // updateLayoutForSheetType handles through its self-grading branch.
            practiceId = it.getString("key_of_practice_id")?:""
            sheetType = it.getInt(KEY_SHEET_TYPE)
            practiceName = it.getString(KEY_PRACTICE_NAME)?:""
            it.getString("key_of_practice_ype")
            it.getString("timeTableId")
        }

        // Runs before the load starts, so a self-grading sheet's button is already disabled when
        // showAnswers decides whether to enable it.
        updateLayoutForSheetType()
        tvPracticeName.setText(practiceName)
        this.presenter = AnswerSheetPresenter(this@AnswerSheetPaperFragment, sheetType)
        iv_close_answer_sheet.setOnClickListener {
            dismiss()
        }
        this.answerSheetAdapter = AnswerSheetAdapter(requireContext(), sheetType = sheetType).also {
            // A child click passes the tapped bean's exercise id to the shared callback, not the
            // adapter position.
            it.setOnItemChildClickListener { _, _, position ->
                itemClickAction(this@AnswerSheetPaperFragment, (it.data[position] as AnswerBean).exerciseInfo.id)
            }
        }
        // Six spans per row; AnswerSpanSizeLookup gives TYPE 1 entries all six, so they take a
        // whole row.
        manager = GridLayoutManager(requireContext(), 6, LinearLayoutManager.VERTICAL, false)
        recyclerViewAnswerSheet.apply {
            setHasFixedSize(true)
            layoutManager = this@AnswerSheetPaperFragment.manager
            adapter = this@AnswerSheetPaperFragment.answerSheetAdapter
        }
        //加载题目
        presenter.loadAnswers(practiceId)
        okBtnAnswerSheet.setOnClickListener {
            submitClickAction(this@AnswerSheetPaperFragment)
        }
    }

    override fun onStart() {
        // The window attributes are set before super.onStart, making the dialog transparent,
        // anchored to the bottom and filling the screen.
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            val wLayoutParams = window.attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            window.attributes = wLayoutParams
        }
        super.onStart()
    }

    override fun showAnswers(answers: List<AnswerBean>) {
        answerBeans.clear()
        answerBeans.addAll(answers)
        answerSheetAdapter.setNewData(answers)
        // The lookup is rebuilt on every load because it indexes the list it was given; the cast
        // expects the adapter to keep its data as an ArrayList.
        manager.spanSizeLookup = AnswerSpanSizeLookup(answerSheetAdapter.data as ArrayList<AnswerBean>)
        if (sheetType == SHEET_SELF) {
            updateSubmitButton(answers)
        }
    }

    override fun submitValuationSuccess() {
    }

    override fun submitValuationFail(msg: String) {
    }

    override fun submitAnswerSuccess() {
        // The pair is tried in order. If the second list is non-empty, its first question is
        // opened and nothing is submitted. Otherwise a non-empty first list is submitted. If both
        // are empty, id 0 goes to the callback.
        val splitAnswers = AnswerSheetSplitter.splitAnswers(answerBeans)
        if (splitAnswers.second.size > 0) {
            itemClickAction(this, splitAnswers.second[0].exerciseInfo.id)
        } else if (splitAnswers.first.size > 0) {
            presenter.submitAnswers(collectExerciseInfos(splitAnswers.first))
        } else {
            itemClickAction(this, 0)
        }
    }

    override fun submitAnswerFail(msg: String) {
    }

    private fun collectExerciseInfos(list: ArrayList<AnswerBean>): ArrayList<ExerciseInfo2> {
        val result = arrayListOf<ExerciseInfo2>()
        list.forEach {
            // updateStatus(3) is called on each bean's own exerciseInfo, so the same objects that
            // answerBeans holds are passed to the presenter.
            it.exerciseInfo.updateStatus(3)
            result.add(it.exerciseInfo)
        }
        return result
    }

    // Any value other than SHEET_NORMAL, including 0 from missing arguments, gets the self-grading
    // layout with the submit button disabled.
    private fun updateLayoutForSheetType(){
        when(sheetType){
            SHEET_NORMAL ->{
                layout_normal.visibility = View.VISIBLE
                layout_self.visibility = View.GONE
                okBtnAnswerSheet.text = "提交练习"
            }
            else ->{
                layout_normal.visibility  = View.GONE
                layout_self.visibility = View.VISIBLE
                okBtnAnswerSheet.text = "提交自评"
                okBtnAnswerSheet.isEnabled = false
            }
        }

    }

    // 仍有状态为0的题目时，提交按钮保持不可用
    private fun updateSubmitButton(answers: List<AnswerBean>) {
        // TYPE 1 beans are skipped. For example, with [TYPE 1, TYPE 2 status 1, TYPE 2 status 0],
        // the loop returns at the third bean and the button stays off.
        answers.forEach {
            if (it.TYPE == 2 && it.exerciseInfo.status == 0) {
                return
            }
        }
        okBtnAnswerSheet.isEnabled = true
    }

    // Gives TYPE 1 entries a full row and every other entry one cell, so a row holds up to six
    // questions; positions must fall inside the list passed in.
    class AnswerSpanSizeLookup(private val answers:ArrayList<AnswerBean>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (answers[position].TYPE == 1) {
                6
            } else {
                1
            }
        }
    }

    // Counts TYPE 2 beans whose parsed answers are empty and remembers the first such id, or -1 if
    // there is none. For example, three questions with the second and third unanswered yield (2,
    // id of the second, prompt).
    internal fun buildSubmitTips():Triple<Int,Int,String>{
        var count = 0
        var notDoneExerciseId = -1
        answerBeans.forEach {
            if (it.TYPE == 2 &&
                AnswerInfoConverter().fromJson(it.exerciseInfo.answers).isEmpty()) {
                        // 未完成的第一道题目ExerciseId
                    if (notDoneExerciseId == -1) {
                        notDoneExerciseId = it.exerciseInfo.id
                    }
                count++
            }
        }
        val content = if (count > 0) {
            "还有${count}道题为作答，是否确认提交练习？"
        } else {
            "所有题目均已作答，是否确认提交练习？"
        }
        return Triple(count,notDoneExerciseId,content)
    }

}
