/*
 * Base activity for an error-question analysis page. On creation and on state restore, it reads
 * the question id and subject from the launching Intent and asks the presenter for the question
 * detail. The presenter answers through showQuestionDetail, which passes the entity and the last
 * saved Bundle to the subclass's showQuestionDetailWithBundle so the subclass can restore its UI.
 * A missing id shows a toast and finishes the activity.
 */
package com.allalix.sc_error_question.activitys

import android.os.Bundle
import android.text.TextUtils
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity
import com.allalix.sc_error_question.vps.ErrorQuestionAnalaysisPresenter
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionAnalaySisContract

/**
 * 错题解析页面承载 Activity
 */
abstract class AbsErrorQuestionDetailActivity : BaseActivity(), ErrorQuestionAnalaySisContract.View {

    /**
     * The Intent extra keys that the launcher must supply for the question id and the subject.
     */
    companion object {
        const val KEY_OF_ID = "key_of_question_id"
        const val KEY_SUBJECT = "key_of_subject"
    }

    // 保存的 [Bundle]
    private var savedState: Bundle? = null

    // 题目所属学科
    protected var subject: Int = 0
        private set

    // presenter
    override var presenter: ErrorQuestionAnalaySisContract.Presenter = ErrorQuestionAnalaysisPresenter(this)

    // 题目 ID
    protected var questionId: String = ""
        private set

    abstract fun showQuestionDetailWithBundle(errorQuestionAnalaySisEntity: ErrorQuestionAnalaySisEntity, savedState: Bundle?)

    override fun onDataError() {

    }

    override fun changeStatBack(isSuccess: Boolean) {

    }

    override fun showQuestionDetail(errorQuestionAnalaySisEntity: ErrorQuestionAnalaySisEntity) {
        this.showQuestionDetailWithBundle(errorQuestionAnalaySisEntity, savedState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stored before the request so the Bundle is ready whenever showQuestionDetail is called
        // back.
        this.savedState = savedInstanceState

        loadQuestionFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the Bundle reference when the activity is destroyed.
        this.savedState = null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        this.savedState = savedInstanceState

        // onRestoreInstanceState runs after onCreate, so on recreation the detail is requested a
        // second time with the same Intent values.
        loadQuestionFromIntent()
    }

    private fun loadQuestionFromIntent(){
        // A null extra becomes an empty string, so a missing id and an empty id both end the
        // activity. The subject defaults to 0 when absent.
        val questionId = this.intent.getStringExtra(KEY_OF_ID) ?: ""
        this.questionId = questionId
        this.subject = this.intent.getIntExtra(KEY_SUBJECT, 0)

        if (TextUtils.isEmpty(questionId)) {
            this.toast("题目获取失败")

            this.finish()
        } else {
            presenter.getQuestionDetail(questionId)
        }
    }

}
