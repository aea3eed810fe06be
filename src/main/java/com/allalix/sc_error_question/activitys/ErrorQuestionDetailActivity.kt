/*
 * Shows one wrong question's analysis and lets the user either practise similar questions or mark
 * this question as mastered. Loaded data arrives through showQuestionDetailWithBundle or
 * onDataError, which switch between the question fragment and the error page. The mastered
 * confirmation calls presenter.changeStatus. Its result comes back through changeStatBack, which
 * posts a mastered event, dismisses the dialog and closes the screen. A QuestionDetailCloseEvent
 * posted anywhere also finishes the activity.
 */
package com.allalix.sc_error_question.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.common.events.question.QuestionDetailCloseEvent
import com.common.events.question.QuestionMasteredEvent
import com.common.events.question.SubjectQuestionMasteredEvent
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.sc_error_question.fragments.ChoiceQuestionDataFragment
import com.allalix.sc_error_question.fragments.ErrorQuestionDataFragment
import com.allalix.sc_error_question.fragments.SubjectiveQuestionsDataFragment
import com.allalix.sc_error_question.utils.PrePractiseHelper
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1a
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_error_question_detail.*

class ErrorQuestionDetailActivity : AbsErrorQuestionDetailActivity(){

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_error_question_detail)
		// The subscription is added to compositeDisposable() so it is disposed together with the
		// activity's other subscriptions.
		EventBus.observe(QuestionDetailCloseEvent::class.java).uiSubscribeBy {
			finish()
		}.addTo(compositeDisposable())
		titleBar.rightIconView.setOnClickListener {
			BossLogCollector.logEvent("ctjx_dbdhl_lxjl_click")
			PracticeRecordActivity.start(this, questionId)
		}
		// tv_left opens a confirmation dialog rather than changing the status directly, so the
		// question is only marked after the user confirms.
		tv_left?.setOnClickListener {
			BossLogCollector.logEvent("ctjx_dbdhl_wzwl_click")
			showVerifyDialog()
		}

		tv_right?.setOnClickListener {
			BossLogCollector.logEvent("ctjx_dbdhl_zll_click")
			readyToPractise()
		}
	}


	// Resets PrePractiseHelper before every request and keeps a progress dialog up until the
	// callback arrives. The callback value picks the next step: 0 shows a toast and disables
	// tv_right so the user cannot request again, 1 opens DoPractiseActivity and 2 opens
	// SelfEvaluationActivity. Any other value only dismisses the progress.
	private fun readyToPractise() {
		PrePractiseHelper.reset()
		showProgress("试题获取中，请稍后...")
		PrePractiseHelper.prePractise(questionId, compositeDisposable()) {
			dismissProgress()
			when (it) {
				0 -> {
					toast("此类题目较少，暂无其他题目需要练习哦~")
					tv_right.isEnabled = false
				}

				1 -> DoPractiseActivity.start(this, questionId)
				2 -> SelfEvaluationActivity.start(this, questionId)
			}
		}
	}

	// Kept as a field so changeStatBack can dismiss the dialog once the status change succeeds.
	var verifyDialog: AfdDialog? = null

	private fun showVerifyDialog() {
		val customView = View.inflate(this, R.layout.dialog_verify_ask_layout, null)
		customView.findViewById<TextView>(R.id.tv_msg).text = "再多练练同类型的题目，说不定有新收获哦。快去练练吧~"
		// The negative button goes to practice. The positive button sends "finished" through
		// presenter.changeStatus, and its outcome arrives in changeStatBack.
		verifyDialog = showDialogView1a(this) {
			setDialogTitle("您确定掌握了吗？")
			setContentView(customView)
			setNegativeButton("去练练") {
				readyToPractise()
			}
			setPositiveButton("我掌握了") {
				presenter.changeStatus(questionId, "finished")
			}
		}
		// Not cancelable, so a back press or an outside touch does not close the dialog.
		verifyDialog?.dialog?.setCancelable(false)
		verifyDialog?.show()
	}

	override fun showQuestionDetailWithBundle(errorQuestionAnalaySisEntity: ErrorQuestionAnalaySisEntity,
	                                          bundle: Bundle?) {
		setContentVisible(true)
		// A questionStyle of 3 gets SubjectiveQuestionsDataFragment, and every other value, such
		// as 1, gets ChoiceQuestionDataFragment. The bundle argument is not read here.
		val fragment: ErrorQuestionDataFragment<ErrorQuestionAnalaySisEntity> = if (errorQuestionAnalaySisEntity.questionStyle != 3) {
			ChoiceQuestionDataFragment.newInstance().updateData(errorQuestionAnalaySisEntity)
		} else {
			SubjectiveQuestionsDataFragment.createFragment().updateData(errorQuestionAnalaySisEntity)
		}
		supportFragmentManager.beginTransaction().apply {
			replace(R.id.fragmentContainer, fragment)
			// commitAllowingStateLoss lets the replace go through even if data arrives after the
			// activity state was saved, though that change may then be lost on restore.
			commitAllowingStateLoss()
		}
	}

	override fun changeStatBack(isSuccess: Boolean) {
		super.changeStatBack(isSuccess)
		if (isSuccess) {
			// A subject of 0 posts the plain QuestionMasteredEvent. Any other subject posts
			// SubjectQuestionMasteredEvent, which carries that subject.
			if (subject == 0) {
				EventBus.post(QuestionMasteredEvent(questionId))
			} else {
				EventBus.post(SubjectQuestionMasteredEvent(subject, questionId))
			}
			verifyDialog?.dismiss()
			toast("该题已经移至已掌握错题，快去看看吧～")
			finish()
		} else {
			toast("暂时无法改变状态")
		}
	}


	override fun onDataError() {
		setContentVisible(false)
	}

	companion object {
		/**
		 * The extras use the keys key_of_question_id and key_of_subject, and subject may be null.
		 */
		fun start(ctx: Context, id: String, subject:Int?) {
			ctx.startActivity(Intent(ctx, ErrorQuestionDetailActivity::class.java).apply {
				putExtra("key_of_question_id", id)
				putExtra("key_of_subject", subject)
			})
		}
	}

	// true shows the question area and the bottom bar and hides pageError. false does the reverse.
	private fun setContentVisible(success: Boolean) {
		if (success) {
			fragmentContainer?.visibility = View.VISIBLE
			bottom_stub?.visibility = View.VISIBLE
			pageError?.visibility = View.GONE
		} else {
			fragmentContainer?.visibility = View.GONE
			bottom_stub?.visibility = View.GONE
			pageError?.visibility = View.VISIBLE
		}
	}
}
