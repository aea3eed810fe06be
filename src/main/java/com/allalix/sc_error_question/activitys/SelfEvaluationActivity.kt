/*
 * Runs a self-assessment practice, one ViewPager page per recommended question. It also measures
 * how long the student stays on each page. The presenter delivers the questions to showQuestions,
 * and any time stored on the device from earlier visits to showUserAnswer. When the student moves
 * to another page, countTime adds the time spent to the page being left, and only then does
 * showPosition record the new page. Commit can go through only after every question has a right or
 * wrong mark. The ids, durations and marks are then sent together, and commitBack opens the
 * practice records.
 */
package com.allalix.sc_error_question.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionCommitBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.sc_error_question.utils.KbHelper
import com.allalix.sc_error_question.views.ProblemAnalayVh
import com.allalix.sc_error_question.vps.SelfEvaluationPresenter
import com.allalix.sc_error_question.vps.contracts.SelfEvaluationContract
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * The written questions recommended after an error question: the student answers each on paper,
 * opens the reference answer and says whether the answer was right; the assessments are handed
 * in together, and the practice records of the error question open.
 */
class SelfEvaluationActivity : BaseActivity(), SelfEvaluationContract.View {

    /**
     * Created with the activity, so it exists before onCreate asks it to load.
     */
    override var presenter: SelfEvaluationContract.Presenter = SelfEvaluationPresenter(this)

    companion object {
        fun start(ctx: Context, mistakeId: String) {
            ctx.startActivity(Intent(ctx, SelfEvaluationActivity::class.java).putExtra("key_of_mistake_id", mistakeId))
        }
    }

    private var mistakeId = ""
    private var questions: List<RecommendQuestionEntity> = emptyList()
    /**
     * The student's answer per question id: true for right, false for wrong. Ids without an entry
     * are not yet assessed.
     */
    private val assessed = mutableMapOf<String, Boolean>()
    /**
     * Milliseconds spent per question id, both on this visit and as stored on the device.
     */
    private val durations = mutableMapOf<String, Long>()
    /**
     * The time the current page started being timed; countTime moves it forward.
     */
    private var shownAt = 0L
    /**
     * The page that countTime charges time to. It still holds the old page while onPageSelected
     * runs.
     */
    private var shownPosition = 0
    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_evaluation)
        mistakeId = intent.getStringExtra("key_of_mistake_id") ?: ""
        findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            setTitle("练一练")
            leftIconView.setOnClickListener { finish() }
        }
        pager = findViewById(R.id.viewPager)
        // Order matters here. countTime runs first, so the time goes to the page being left, and
        // only then does showPosition switch shownPosition.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                countTime()
                showPosition(position)
            }
        })
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // On the last page the same button submits instead of moving on.
            if (pager.currentItem < questions.size - 1) pager.currentItem = pager.currentItem + 1 else commit()
        }
        presenter.loadQuestions(mistakeId)
    }

    override fun showQuestions(data: List<RecommendQuestionEntity>?) {
        questions = data.orEmpty()
        // With no questions there is nothing to practise, so the activity closes after a hint.
        if (questions.isEmpty()) {
            toast("此类题目较少，暂无其他题目需要练习哦~")
            finish()
            return
        }
        // Asks for each question's stored time, which arrives later through showUserAnswer.
        questions.forEach { presenter.loadUserAnswer(it.id) }
        pager.adapter = QuestionPages()
        // Timing of the first page starts now. onPageSelected is not relied on for page 0.
        shownAt = System.currentTimeMillis()
        showPosition(0)
    }

    /** The time kept on the device for a question from an earlier visit. */
    override fun showUserAnswer(entity: RecommendAnswerInfo) {
        // Adds to rather than replaces the value, so time already counted on this visit is kept.
        // For example, 30000 ms stored plus 12000 ms on screen gives 42000 ms.
        durations[entity.practiseId] = (durations[entity.practiseId] ?: 0) + entity.duration
    }

    override fun commitBack() {
        PracticeRecordActivity.start(this, mistakeId)
        finish()
    }

    /**
     * getOrNull returns early when there are no questions or the position is out of range.
     * Example: shownAt 1000 and now 6000 add 5000 ms to the shown question and set shownAt to
     * 6000.
     */
    private fun countTime() {
        val question = questions.getOrNull(shownPosition) ?: return
        val now = System.currentTimeMillis()
        durations[question.id] = (durations[question.id] ?: 0) + (now - shownAt)
        shownAt = now
    }

    private fun showPosition(position: Int) {
        shownPosition = position
        findViewById<TextView>(R.id.tv_index).text = "${position + 1}/${questions.size}"
        findViewById<TextView>(R.id.tv_left).isEnabled = position > 0
        // The right button's label changes on the last page, to match the submit action of its
        // click handler.
        findViewById<TextView>(R.id.tv_right).text = if (position == questions.size - 1) "提交" else "下一题"
    }

    private fun commit() {
        // Counts the time on the current page before checking and sending.
        countTime()
        // For example, 5 questions with 3 marked leave 2 and give "还有2道题未自评".
        val left = questions.count { it.id !in assessed }
        if (left > 0) {
            toast("还有${left}道题未自评")
            return
        }
        // result is true only for an explicit right mark. duration is 0 for a question never
        // timed.
        presenter.commit(CommitEntity(mistakeId, questions.map { q ->
            QuestionCommitBean(q.id, q.question.difficulty.toInt(), subject = q.subject, type = q.questionStyle,
                    duration = durations[q.id] ?: 0, result = assessed[q.id] == true)
        }))
    }

    private inner class QuestionPages : PagerAdapter() {
        /**
         * Built once the questions are set, so the count reflects the loaded list.
         */
        override fun getCount() = questions.size

        /**
         * Each page's own root view is the key returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        /**
         * Builds a page's views from scratch each time it is created. Marks live in assessed, not
         * in the views.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val question = questions[position]
            val page = LayoutInflater.from(container.context).inflate(R.layout.fragment_self_evaluation_question, container, false)
            page.findViewById<TextView>(R.id.tvQuestionType).text = question.question.type
            page.findViewById<AfdRatingBar>(R.id.ratingBar).setStar(question.question.difficulty)
            KbHelper.showStems(question.question, page.findViewById<LinearLayout>(R.id.content_steam))
            val answerContainer = page.findViewById<FrameLayout>(R.id.container_right_answer)
            ProblemAnalayVh(this@SelfEvaluationActivity, answerContainer).apply {
                setTitle("参考答案")
                updateData(KbHelper.transAnswersFromSolr(question.question.blocks.answers,
                        SubjectTypeDef.parseReverse(question.question.subject) == SubjectTypeDef.ENGLISH))
                setWaiteMsg("答案正在补充中~")
            }.attachTo(answerContainer)
            val assess = page.findViewById<View>(R.id.layout_assess)
            // The reference answer and the right/wrong buttons appear only after this tap.
            page.findViewById<View>(R.id.tv_show_answer).setOnClickListener {
                answerContainer.visibility = View.VISIBLE
                assess.visibility = View.VISIBLE
            }
            val right = page.findViewById<TextView>(R.id.tv_right_assess)
            val wrong = page.findViewById<TextView>(R.id.tv_wrong)
            // Stores the result and selects exactly one of the two buttons. A later tap overwrites
            // the earlier mark.
            fun mark(result: Boolean) {
                assessed[question.id] = result
                right.isSelected = result
                wrong.isSelected = !result
            }
            right.setOnClickListener { mark(true) }
            wrong.setOnClickListener { mark(false) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the page view that instantiateItem returned.
            container.removeView(`object` as View)
        }
    }
}
