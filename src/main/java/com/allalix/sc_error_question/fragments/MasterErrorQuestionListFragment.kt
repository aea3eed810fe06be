package com.allalix.sc_error_question.fragments

/**
 * The error questions the student has mastered ("finished"), the same way as those still to learn.
 */
class MasterErrorQuestionListFragment : MyErrorQuestionListFragment() {

    override val status = "finished"
    override val emptyText = "还没有掌握的错题，快去学习吧~"

    companion object {
        fun newInstance(): MasterErrorQuestionListFragment = MasterErrorQuestionListFragment()
    }
}
