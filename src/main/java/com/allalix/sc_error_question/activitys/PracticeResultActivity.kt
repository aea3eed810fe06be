/*
 * Shows the result of a practice round. handleIntent reads the practice id, mistake id and "from"
 * flag from the intent, then asks the presenter to load that practice. dataBack takes the loaded
 * questions and fills in the totals, the time spent, up to three per-question selectors, a speed
 * message, the share area and the bottom buttons. handleIntent must run before dataBack, because
 * dataBack reads the fields it sets; dataBack also sets subject before updateBottomBtn reads it.
 * The follow dialog appears only for bound users who are not following, unless the checkbox value
 * saved in YxSP is true.
 */
package com.allalix.sc_error_question.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.learning.guide.events.LearnMistakeEvent
import com.learning.guide.events.LearnOtherMistakesEvent
import com.learning.guide.events.LearnSubjectEvent
import com.allalix.fudao.WxUtils
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyleDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.sc_error_question.utils.PrePractiseHelper
import com.allalix.fudao.exercise.utils.TimerLocal
import com.allalix.sc_error_question.utils.UserBindStatQuerier
import com.allalix.sc_error_question.vps.PracticeShowQuestionPresenter
import com.allalix.sc_error_question.vps.contracts.PracticeQuestionShowContract
import com.allalix.yxdnaui.customDialog
import com.allalix.yxsp.YxSP
import kotlinx.android.synthetic.main.activity_practice_result.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PracticeResultActivity : BaseActivity(), PracticeQuestionShowContract.View {
    /**
     * Renders one loaded practice; it may run again after onNewIntent, so every view state is set
     * on both branches.
     */
    override fun dataBack(data: PracticeShowQuestionEntity) {
        tv_total.text = data.questions.size.toString()
        // A question counts as correct only when its result flag is true, whatever its answers.
        val rightAnswer = data.questions.filter { it.result }
        tv_count.text = rightAnswer.size.toString()
        // Whole seconds, truncated: durations of 1500 and 2700 ms give 4.
        val totalDuration = data.questions.totalDuration()
        tv_time_cost.text = TimerLocal.formatTime(totalDuration)
        // Only the first three questions get selectors; with two questions selector3 is hidden,
        // and a fourth question is never shown here.
        if (data.questions.size >= 1) {
            // Subject comes only from the first question; with no questions it keeps its earlier
            // value, which is 0 on a fresh activity.
            subject = data.questions[0].subject
            selector1.visibility = VISIBLE
            selector1.setLabel("1").setOnSelectListener {
                // The index passed matches the selector's position in the list.
                PracticeQuestionShowActivity.start(this, practiseId, 0)
            }.setState(data.questions[0].getQuestionState())
        } else {
            selector1.visibility = GONE
        }
        if (data.questions.size >= 2) {
            selector2.visibility = VISIBLE
            selector2.setLabel("2").setOnSelectListener {
                PracticeQuestionShowActivity.start(this, practiseId, 1)
            }.setState(data.questions[1].getQuestionState())
        } else {
            selector2.visibility = GONE
        }
        if (data.questions.size >= 3) {
            selector3.visibility = VISIBLE
            selector3.setLabel("3").setOnSelectListener {
                PracticeQuestionShowActivity.start(this, practiseId, 2)
            }.setState(data.questions[2].getQuestionState())
        } else {
            selector3.visibility = GONE
        }
        // Two nested queries: the share layout is shown only when the user is bound and not
        // following; a not-following user may also get the follow dialog.
        UserBindStatQuerier().queryBindStatus {
            if (it) {
                UserBindStatQuerier().queryFollowStatus {
                    layout_share.visibility =  if(it){
                        GONE
                    }else{
                        VISIBLE
                    }
                    if(!it){
                        showFollowDialogIfNeeded()
                    }
                }
            }else{
                layout_share.visibility = GONE
            }
        }

        val averageAnswerTime = data.questions.averageAnswerTime()

        showTimeComparison(totalDuration, averageAnswerTime)

        tv_follow.setOnClickListener {
            WxUtils.followOfficialAccount(this)
        }


        // With an empty list, 0 == 0 makes this count as all correct.
        updateBottomBtn(rightAnswer.size == data.questions.size,
                openedFromIntent, practiseId, mistakeId)

    }

    companion object {
        /**
         * The extra keys must match the ones handleIntent reads; fromIntent defaults to false,
         * which hides the right-hand button.
         */
        fun startPractice(ctx: Context, practiseId: String, refMisTakeId: String, fromIntent: Boolean = false) {
            val intent = Intent(ctx, PracticeResultActivity::class.java).apply {
                putExtra("from", fromIntent)
                putExtra("key_of_prac_id", practiseId)
                putExtra("key_of_mistake_id", refMisTakeId)
            }
            ctx.startActivity(intent)
        }
    }

    /** 0: answered correctly, 1: answered wrongly, 2: not answered. */
    private fun PracticeShowQuestionInfo.getQuestionState(): Int {
        val type = QuestionStyleDef.parseStr2Type(questionDetail.type)
        if (type == 3) {
            if (result) {
                return 0
            }
            if (studentAnswers.isNotEmpty()) {
                return 1
            }
        } else if (studentAnswers.isNotEmpty()) {
            return if (result) 0 else 1
        }
        return 2
    }

    /**
     * Always divides by 3, not by the list size, then converts ms to whole seconds:
     * 30000+45000+60000 ms gives 135000/3/1000 = 45.
     */
    private fun List<PracticeShowQuestionInfo>.averageAnswerTime(): Int {
        var total = 0L
        for (info in this) {
            total += info.answerTime
        }
        return (total / 3 / 1000).toInt()
    }

    /**
     * Sums duration in milliseconds as a Long, then truncates to seconds.
     */
    private fun List<PracticeShowQuestionInfo>.totalDuration(): Int {
        var total = 0L
        for (info in this) {
            total += info.duration
        }
        return (total / 1000).toInt()
    }

    /**
     * Resolved from the Kodein module when the activity object is constructed.
     */
    private val yxSp: YxSP = DataSourceKodeinHolder.module.direct.instance()

    /**
     * A true value stops showFollowDialogIfNeeded from showing the dialog on later results.
     */
    private fun saveAccountDialogPopped(value: Boolean) {
        yxSp.putBoolean(POP_ACTION, value)
    }

    private fun isAccountDialogPopped() = yxSp.getBoolean(POP_ACTION, false)

    override var presenter: PracticeQuestionShowContract.Presenter = PracticeShowQuestionPresenter(this)

    private val POP_ACTION = "key_account_dialog_pop_action"

    /**
     * Both arguments are in seconds: the summed durations against the summed answer time divided
     * by three.
     */
    private fun showTimeComparison(myTime: Int, averageTime: Int) {
        tv_notify?.let {
            with(it) {
                text = if (myTime < averageTime) {
                    "太棒了。您做题速度已经超过平均用时哦～"
                } else if (myTime == averageTime) {
                    "您的做题时间与其他同学一样～下次争取再快一些哦～"
                } else {
                    "做题时长比较长，下次还要继续加油哦～"
                }
                isSelected = true
            }
        }
    }

    /**
     * Called from dataBack only when the follow query reports not following.
     */
    fun showFollowDialogIfNeeded() {
        if (!isAccountDialogPopped()) {
            showFollowDialog()
        }
    }

    /**
     * The dialog cannot be cancelled, so the close icon is the only way to dismiss it; popWindow
     * may be null, and then nothing is shown.
     */
    private fun showFollowDialog() {
        val view: ViewGroup = LayoutInflater.from(this)
                .inflate(R.layout.pop_follow_account_layout, root, false) as ViewGroup
        val popWindow = customDialog {
            dialog.setCancelable(false)
            setContentView(view)
            getChildAt(0).setBackgroundResource(R.color.transparent)
        }
        view.findViewById<ImageView>(R.id.imageClose).setOnClickListener { popWindow?.dismiss() }
        // Each toggle writes straight away, so unticking sets the flag back to false.
        view.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            saveAccountDialogPopped(isChecked)
        }
        view.findViewById<TextView>(R.id.btn_follow).setOnClickListener {
            WxUtils.followOfficialAccount(this)
        }
        popWindow?.show()
    }

    private var mistakeId: String = ""

    /**
     * showRight comes from the "from" extra. The parameters shadow the fields of the same names
     * and hold the same values at the only call.
     */
    private fun updateBottomBtn(allCorrect: Boolean, showRight: Boolean, practiseId: String, mistakeId: String) {

        if (showRight) {

            tv_right.visibility = VISIBLE
            // Posting happens when the result is drawn, not on click: LearnOtherMistakesEvent
            // always, then LearnMistakeEvent when subject is 0, otherwise LearnSubjectEvent.
            if (allCorrect) {
                tv_right.text = "学习其他错题"
                EventBus.post(LearnOtherMistakesEvent())
                if (subject == 0) {
                    EventBus.post(LearnMistakeEvent(mistakeId))
                } else {
                    EventBus.post(LearnSubjectEvent(subject, mistakeId))
                }

            } else {
                tv_right.text = "再练练"
            }
            // allCorrect is captured when the listener is set, so a later dataBack replaces the
            // listener along with the label.
            tv_right.setOnClickListener {
                if (allCorrect) {
                    BossLogCollector.logEvent("cpjg_xq_xxqtct_click")
                    finish()
                } else {
                    BossLogCollector.logEvent("cpjg_xq_zll_click")
                    // Helper state is cleared before prepare; the progress dialog is dismissed in
                    // the callback for every result code.
                    PrePractiseHelper.reset()
                    showProgress("试题获取中，请稍后...")
                    PrePractiseHelper.prepare(mistakeId, compositeDisposable(), true) {
                        dismissProgress()
                        when (it) {
                            // 1 opens a new practice for the same mistake, 0 disables the button,
                            // and any other code only closes the progress dialog.
                            1     -> DoPractiseActivity.start(this, mistakeId)
                            0     -> {
                                toast("此类题目较少，暂无其他题目需要练习哦~")
                                tv_right.isEnabled = false
                            }
                            else  -> {
                            }
                        }
                    }
                }
            }
        } else {
            tv_right.visibility = GONE
        }
        // Set on every render; it opens the question list without a starting index.
        tv_left.setOnClickListener {
            BossLogCollector.logEvent("cpjg_xq_ckjx_click")
            PracticeQuestionShowActivity.start(this, practiseId)
        }
    }

    /**
     * Decides in updateBottomBtn whether the right-hand button is shown.
     */
    private var openedFromIntent = false

    private var practiseId: String = ""

    /**
     * 0 selects LearnMistakeEvent over LearnSubjectEvent when everything is correct.
     */
    private var subject = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_result)
        handleIntent(intent)
    }

    /**
     * A new intent reloads with its own extras; a null intent changes nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            handleIntent(it)
        }
    }

    /**
     * Missing string extras become empty strings, and the load still runs with them.
     */
    private fun handleIntent(intent: Intent) {
        openedFromIntent = intent.getBooleanExtra("from", false)
        practiseId = intent.getStringExtra("key_of_prac_id") ?: ""
        mistakeId = intent.getStringExtra("key_of_mistake_id") ?: ""
        presenter.loadQuestion(practiseId)
    }
}
