/*
 * Shows a paper's answer sheet as an eight-column grid of numbered cells. On view creation it
 * loads the stored practice of the type given in arguments and reads its cached questions by id
 * through the built-in presenter. The questions are shown in index order, each with an answered
 * flag. setCurrentSelect moves the highlight, and handing in closes the sheet before calling
 * callback or noComplete.
 */
package com.allalix.fudao.dopractice.paper.answersheet

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.dopractice.paper.answersheet.adapter.AnswerBean
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.view.SelectLableTextView
import com.allalix.fudao.utils.PractiseStorage
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The paper's answer sheet: each question's number, marked when it has an answer, the one on the
 * page highlighted. Handing in asks [callback] when all are answered, else [noComplete] with the
 * unanswered ones in order.
 */
class AnswerSheetFragment : BaseFragment(), AnswerSheetContract.View {

    companion object {
        fun newInstance(dimensionType: String, practiceType: String, callback: () -> Unit,
                        noComplete: (List<LocalExerciseInfo>) -> Unit): AnswerSheetFragment =
                AnswerSheetFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_of_dimension_ype", dimensionType)
                        putString("key_of_practice_ype", practiceType)
                    }
                    // The callbacks live in fields, not in the Bundle, so a fragment recreated by
                    // the system keeps the do-nothing defaults.
                    this.callback = callback
                    this.noComplete = noComplete
                }
    }

    private var callback: () -> Unit = {}
    private var noComplete: (List<LocalExerciseInfo>) -> Unit = {}
    /**
     * This is compared with each question's zero-based index, not with its shown number.
     */
    private var currentSelect = 0
    private val adapter = SheetAdapter()
    private var answers: List<AnswerBean> = emptyList()

    /**
     * The presenter is an inline object: loadSheet reads the cache and hands the sorted list back
     * to this fragment's showAnswers.
     */
    override var presenter: AnswerSheetContract.Presenter = object : AnswerSheetContract.Presenter {
        override val view: AnswerSheetContract.View = this@AnswerSheetFragment

        override fun loadSheet(id: String) {
            ExerciseCacheHelper.getAllExerciseInfo(id) { list ->
                view.showAnswers(list.sortedBy { it.index }.map {
                    // A question counts as answered when its stored studentAnswer JSON parses to a
                    // non-empty list; an empty list leaves the cell unmarked.
                    AnswerBean(it, AnswerInfoConverter().fromJson(it.studentAnswer).isNotEmpty())
                })
            }
        }
    }

    fun setCurrentSelect(index: Int) {
        currentSelect = index
        // The whole list is refreshed because both the old and the new highlighted cells change
        // alpha.
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_answer_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerViewAnswerSheet).apply {
            layoutManager = GridLayoutManager(context, 8)
            adapter = this@AnswerSheetFragment.adapter
        }
        view.findViewById<View>(R.id.iv_close_answer_sheet).setOnClickListener { close() }
        view.findViewById<View>(R.id.okBtnAnswerSheet).setOnClickListener {
            // This is built from the last list shown. Before loading finishes the list is empty,
            // so handing in calls callback. Example: with questions 1 to 5 and 2 and 4 unanswered,
            // noComplete gets those two in that order.
            val undone = answers.filter { !it.answered }.map { it.exercise }
            // The sheet is closed before the callbacks run, so whatever they open comes after the
            // sheet is gone.
            close()
            if (undone.isEmpty()) callback() else noComplete(undone)
        }
        val practiceType = arguments?.getString("key_of_practice_ype") ?: ""
        // With no stored practice for the type, the id is "" and is passed on as it is.
        presenter.loadSheet(PractiseStorage.store.load(practiceType)?.id ?: "")
    }

    private fun close() {
        // When nested, this pops the parent's child back stack; otherwise it pops this fragment's
        // own manager.
        parentFragment?.childFragmentManager?.popBackStack() ?: fragmentManager?.popBackStack()
    }

    override fun showAnswers(list: List<AnswerBean>) {
        answers = list
        adapter.setNewData(list)
    }

    inner class SheetAdapter : BaseQuickAdapter<AnswerBean, BaseViewHolder>(R.layout.item_report_answer) {
        override fun convert(helper: BaseViewHolder, item: AnswerBean) {
            helper.getView<SelectLableTextView>(R.id.tv_lable).apply {
                // index is zero-based, so index 0 shows as "1".
                setNumber((item.exercise.index + 1).toString())
                // An answered question shows as done (1), the others as not yet answered.
                setResult(if (item.answered) 1 else 0)
                // The current question is fully opaque and the others are at 0.7.
                alpha = if (item.exercise.index == currentSelect) 1f else 0.7f
            }
        }
    }
}
