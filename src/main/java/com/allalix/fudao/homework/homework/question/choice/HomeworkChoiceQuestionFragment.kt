/*
 * Answers one choice question. It builds an options view from the first stem's options and adds it
 * under the stem. It then fetches the answer to show for this question. Only after that answer is
 * applied does it start saving each change through the data source, and each successful save is
 * drawn back onto the options view.
 */
package com.allalix.fudao.homework.homework.question.choice

import android.os.Bundle
import android.widget.LinearLayout
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.homework.question.HomeworkBaseQuestionFragment
import com.allalix.fudao.homework.widget.QuestionOptionsView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbOption
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.fudaoutil.extensions.getMessageForUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * A choice question of a homework: its options ([QuestionOptionsView]); each choice is kept as
 * the question's answer until the homework is handed in.
 */
class HomeworkChoiceQuestionFragment : HomeworkBaseQuestionFragment() {
    private val dataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance()
    private lateinit var optionsView: QuestionOptionsView

    /**
     * Runs from the base class's setupContent, after the number and stem are drawn and the view
     * exists, which requireView needs.
     */
    override fun initFragment(savedInstanceState: Bundle?) {
        optionsView = QuestionOptionsView(requireContext())
        val options = KbStemOptions()
        // Only the first stem's options are used. A question with no stems or no options leaves
        // the options empty.
        homeworkQuestionDetail.question?.blocks?.stems?.firstOrNull()?.options?.forEach { (key, latexes) ->
            options[key] = KbOption().apply { addAll(latexes) }
        }
        optionsView.setStemOptions(options, QuestionOptionsView.QuestionOptionsMode.DO_EXERCISE)
        requireView().findViewById<LinearLayout>(R.id.hw_ll_container).addView(optionsView)
        // The change listener is attached only after this answer is applied. Changes made before
        // the response arrives are not saved.
        dataSource.submitQuestionAnswer(homeworkId, position, homeworkQuestionDetail).uiSubscribeBy(onError = {
            toast(it.getMessageForUser())
        }) { answer ->
            optionsView.applyHomeworkAnswer(answer)
            optionsView.setAnswerChangedListener(homeworkQuestionDetail.questionStyle != 2) { save(it) }
        }.addTo(compositeDisposable())
    }

    private fun save(answer: HomeworkAnswer) {
        // The answer is stored under this page's position and the answer's questionId. On success
        // it is drawn again on the main thread. On failure the view keeps whatever it shows and a
        // toast reports the error.
        dataSource.saveHomeworkAnswer(homeworkId, position, answer.questionId, answer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ optionsView.applyHomeworkAnswer(answer) }, { toast(it.getMessageForUser()) })
                .addTo(compositeDisposable())
    }

    companion object {
        fun newInstance(homeworkId: String, position: Int, total: Int, homeworkQuestionDetail: HomeworkQuestionDetail): HomeworkChoiceQuestionFragment {
            val fragment = HomeworkChoiceQuestionFragment()
            val bundle = Bundle()
            bundle.putInt("ARGUMENT_KEY_POSITION", position)
            bundle.putInt("ARGUMENT_KEY_TOTAL", total)
            // No category is put, so the base class's homeworkCate defaults to 1, a question page
            // rather than the file page.
            bundle.putSerializable("ARGUMENT_KEY_QUESTION_DETAIL", homeworkQuestionDetail)
            bundle.putString("ARGUMENT_KEY_HOMEWORK_ID", homeworkId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
