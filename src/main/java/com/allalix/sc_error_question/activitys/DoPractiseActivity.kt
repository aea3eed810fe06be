/*
 * Opens only when PrePractiseHelper holds questions for the mistake id in the intent; otherwise it
 * toasts and finishes. It restores any saved answer for each question in order, then builds one
 * pager page per question. Each choice updates the answers and durations maps and is written to
 * the data source at once. The right button moves forward and on the last page hands in, where
 * each answer is graded against the key, the practice is posted, and PracticeResultActivity opens
 * on success.
 */
package com.allalix.sc_error_question.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionCommitBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WrapperQuestionAndAnswer
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.DoPractiseDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.sc_error_question.fragments.ChoiceQuestionPractiseFragment
import com.allalix.sc_error_question.utils.PrePractiseHelper
import com.allalix.yxdnaui.YxTitleBar1b
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The practice of the choice questions recommended after an error question (made ready by
 * PrePractiseHelper), one question a page. Each answer and the time spent on it are kept on the
 * device until the practice is handed in; then the result opens.
 */
class DoPractiseActivity : BaseActivity() {

    companion object {
        /** When the time of the question on screen last started to count. */
        private var latestTime = 0L

        /**
         * Kept in the companion, so the value is shared by every instance and outlives the
         * activity.
         */
        fun setLatestTime(time: Long) {
            latestTime = time
        }

        fun getLatestTime(): Long = latestTime

        fun start(ctx: Context, mistakeId: String) {
            ctx.startActivity(Intent(ctx, DoPractiseActivity::class.java).putExtra("key_of_mistake_id", mistakeId))
        }
    }

    private val dataSource: DoPractiseDataSource = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Empty when the intent carries no id, which then fails the helper check below unless the
     * helper's id is also empty.
     */
    private var mistakeId = ""
    private var questions: List<RecommendQuestionEntity> = emptyList()
    /**
     * Keyed by question id; a missing or empty list counts as unanswered in commit.
     */
    private val answers = mutableMapOf<String, List<String>>()
    /**
     * Filled from saved answers and from the fragments' time reports; a question with no entry is
     * saved and sent with 0.
     */
    private val durations = mutableMapOf<String, Long>()
    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_practise)
        mistakeId = intent.getStringExtra("key_of_mistake_id") ?: ""
        findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            setTitle("练一练")
            leftIconView.setOnClickListener { finish() }
        }
        // A helper filled for another mistake, or empty, ends the screen before the pager is set
        // up.
        if (PrePractiseHelper.mistakeId != mistakeId || PrePractiseHelper.questions.isEmpty()) {
            toast("试题获取失败")
            finish()
            return
        }
        questions = PrePractiseHelper.questions
        pager = findViewById(R.id.viewPager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPosition(position)
        })
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            // Guarded so the first page stays put; the button is also disabled there by
            // showPosition.
            if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // On the last page the same button hands in instead of moving: with 5 questions, page
            // index 4 calls commit.
            if (pager.currentItem < questions.size - 1) pager.currentItem = pager.currentItem + 1 else commit()
        }
        // The answers kept from an earlier visit come back on their pages.
        Flowable.fromIterable(questions)
                .concatMap { q -> dataSource.loadRecommendAnswers(q.id).map { WrapperQuestionAndAnswer(q, it.firstOrNull()) } }
                .toList().toFlowable()
                .uiSubscribeBy { showQuestions(it) }
                .addTo(compositeDisposable())
    }

    /**
     * Runs once every question's saved answer has been read; concatMap keeps the list in question
     * order, so page positions match questions.
     */
    private fun showQuestions(list: List<WrapperQuestionAndAnswer>) {
        list.forEach { wrapper ->
            wrapper.answers?.let {
                // A saved answer seeds both maps, so a question answered on an earlier visit
                // counts as answered in commit.
                answers[wrapper.questions.id] = it.answerInfo
                durations[wrapper.questions.id] = it.duration
            }
        }
        // Pages may be recreated by the adapter, so each new fragment gets callbacks that write
        // into this activity's maps.
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount() = list.size

            override fun getItem(position: Int): Fragment = ChoiceQuestionPractiseFragment.create({ _, questionId, keys ->
                answers[questionId] = keys
                // Each choice is saved at once, with whatever duration is known for that question
                // so far.
                keep(questionId)
            }) { timeCosts ->
                durations.putAll(timeCosts)
            }.updateData(list[position])
        }
        // The listener does not fire for the page shown first, so the labels for page 0 are set
        // here.
        showPosition(0)
    }

    private fun showPosition(position: Int) {
        findViewById<TextView>(R.id.tv_index).text = "${position + 1}/${questions.size}"
        findViewById<TextView>(R.id.tv_left).isEnabled = position > 0
        findViewById<TextView>(R.id.tv_right).text = if (position == questions.size - 1) "提交" else "下一题"
    }

    private fun keep(questionId: String) {
        // A failed write is ignored; the answer stays in memory and is still sent on commit.
        dataSource.insertRecommendAnswer(RecommendAnswerInfo(questionId, durations[questionId] ?: 0, answers[questionId].orEmpty()))
                .uiSubscribeBy(onError = {})
                .addTo(compositeDisposable())
    }

    /**
     * Each blank's pieces are joined into one trimmed key: blanks [["A"], ["C"]] give keys ["A",
     * "C"].
     */
    private fun rightKeys(question: RecommendQuestionEntity) =
            question.question.blocks.answers.flatten().map { blank -> blank.joinToString("") { it.content }.trim() }

    private fun commit() {
        // Hand-in is refused while any question lacks an answer; the toast gives the count.
        val unanswered = questions.count { answers[it.id].isNullOrEmpty() }
        if (unanswered > 0) {
            toast("还有${unanswered}道题未作答")
            return
        }
        val entity = CommitEntity(mistakeId, questions.map { q ->
            val keys = answers[q.id].orEmpty()
            // Keys are compared after sorting, so order does not matter: student ["C", "A"]
            // against key ["A", "C"] is right, but a missing or extra key is wrong.
            QuestionCommitBean(q.id, q.question.difficulty.toInt(), subject = q.subject, type = q.questionStyle,
                    duration = durations[q.id] ?: 0, studentAnswers = ArrayList(keys),
                    result = keys.sorted() == rightKeys(q).sorted())
        })
        showProgress("提交中…")
        dataSource.commitPractise(entity).uiSubscribeBy(onError = {
            dismissProgress()
            toast("提交失败，请稍后再试")
        }) { result ->
            dismissProgress()
            if (result.success) {
                // After a successful hand-in each question's count is updated; errors are ignored.
                questions.forEach { q -> dataSource.countRecommendAnswers(q.id).uiSubscribeBy(onError = {}) }
                // The reply's data, turned to a string, is passed on as the result id, or empty
                // when there is none.
                PracticeResultActivity.startPractice(this, result.data?.toString() ?: "", mistakeId, true)
                finish()
            } else {
                // A reply that is not a success keeps the screen open and shows the server's
                // message.
                toast(result.msg)
            }
        }.addTo(compositeDisposable())
    }
}
