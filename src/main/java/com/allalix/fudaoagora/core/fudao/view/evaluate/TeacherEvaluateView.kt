/*
 * Drives the teacher's end-of-lesson evaluation: show() picks a dialog by lesson type, the dialog
 * checks and posts a star score and comment, and the post's finish handler closes the activity
 * after a one-second delay. TEST lessons skip the dialogs and close at once. QA lessons get
 * FreeClass, as does any failure while loading course extension info; FreeClass offers radio-group
 * feedback and a way into a separate error-report dialog. Other types get FormalClass, which has
 * the error checkboxes built in. Requests go into the shared compositeDisposable. The last
 * successfully posted evaluation is cached in YxSP so FormalClass can prefill it.
 */
package com.allalix.fudaoagora.core.fudao.view.evaluate

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RatingBar
import com.app.R
import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import com.allalix.fudaoagora.core.fudao.adapter.CheckBoxAdapter
import com.allalix.fudaoagora.core.fudao.adapter.NewCheckBoxAdapter
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api.entities.ErrorInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.datasource.subscribeResult
import com.allalix.hfs.fudao.extensions.view.childViews
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.ui2.NewDialog
import com.allalix.ui2.dialogA01
import com.allalix.ui2.dialogA02
import com.allalix.yxsp.YxSP
import app.log.AppLogger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 *
 * 老师的评价弹窗
 */
class TeacherEvaluateView(
        val activity: BaseActivity,
        val lessonKey: String,
        private val lessonType: LessonType,
        lessonId: Long,
        private val courseExtensionInfo: CourseExtensionInfo?,
        val compositeDisposable: CompositeDisposable) : EvaluteView {
    private val fudaoDataSource: FudaoDataSource = DataSourceInjector.get().kodein.instance()
    private val afdDataSource = DataSourceInjector.get().kodein.instance<AfdDataSource>()
    private val yxSp: YxSP = DataSourceInjector.get().kodein.instance()
    private val inflater = LayoutInflater.from(activity)
    /**
     * Built on first use from every ErrorInfo constant's value, in enum order, and shared by the
     * FormalClass grid and the report dialog grid, so both offer the same items.
     */
    private val errorList by lazy { ErrorInfo.values().map { it.value } }

    override fun show() {
        if (lessonType == LessonType.TEST) {
            destroyFudao()
            return
        }
        // Set by the subscribe callbacks and read in doFinally, which runs once the stream ends,
        // so the chosen dialog appears only after the progress indicator is removed.
        var dialogView: EvaluteView? = null
        val flowable: Flowable<CourseExtensionInfo> =
                if (courseExtensionInfo != null) {
                    // A passed-in info skips the request; the success callback never reads the
                    // info, so only whether the stream succeeds affects the choice below.
                    Flowable.just(courseExtensionInfo)
                } else {
                    //查询辅导信息
                    afdDataSource.getCourseExtensionInfo(lessonKey).map { it.data }
                }

        activity.showProgress()
        flowable
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    activity.dismissProgress()
                    dialogView?.show()
                }
                .subscribe({
                    // QA gets FreeClass and FREE gets FormalClass(false); every other type gets
                    // FormalClass(true). Inside FormalClass the flag only changes the comment
                    // hint.
                    dialogView = when (lessonType) {
                        LessonType.QA -> FreeClass(activity, inflater, fudaoDataSource)
                        LessonType.FREE -> FormalClass(false, activity, inflater)
                        else -> FormalClass(true, activity, inflater)
                    }
                }, {
                    AppLogger.error("" + it.message)
                    //这里默认反馈功能是可用的
                    dialogView = FreeClass(activity, inflater, fudaoDataSource)
                }).addTo(compositeDisposable)
    }

    /**
     * Evaluation dialog with a rating bar, a comment, a three-column grid of error checkboxes and
     * free error text; each instance inflates its view once, and show() reuses the same dialog.
     */
    inner class FormalClass(private val syncToLog: Boolean, private val activity: Activity,
                            private val inflater: LayoutInflater) : EvaluteView {

        private var dialog: NewDialog? = null

        private val view = inflater.inflate(R.layout.teacher_evaluate_formal_agora, null)

        private val scoreBar = view.findViewById<RatingBar>(R.id.scoreRb)!!
        private val commentEt = view.findViewById<EditText>(R.id.commentEt)!!
        private val errorEt = view.findViewById<EditText>(R.id.errorEt)!!
        private val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!

        private val adapter = NewCheckBoxAdapter()

        init {
            commentEt.hint = if (!syncToLog) "请填写对学生课堂学习情况及整体表现的评价，不少于15字！"
            else "请填写对学生课堂学习情况及整体表现的评价，此处填写后，将同步到课程日志中！"
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
            adapter.setNewData(errorList)
            recyclerView.adapter = adapter
        }

        override fun show() {
            // Runs on every show, so a cached score and comment overwrite whatever the fields
            // currently hold.
            restoreLocalEvaluate(scoreBar, commentEt)
            if (dialog == null) {
                dialog = dialogA02(activity) {
                    dialogTitle = ""
                    contentView = view
                    setCancelable(false)
                    // The error report is sent before postEvaluate checks the input. A tap
                    // rejected for a short comment or zero stars still posts the report, and each
                    // further tap posts it again.
                    okButton("", false) {
                        submitReport()
                        val rating = findViewById<RatingBar>(R.id.scoreRb).rating
                        val comment = commentEt.text.toString().trim()
                        postEvaluate(rating, comment, it)
                    }
                }
            }

            dialog?.show()
        }

        /**
         * Sends the statuses the adapter reports as selected, plus the trimmed error text; empty
         * values are sent as they are.
         */
        private fun submitReport() {
            val unselectedItemList = adapter.selectedStatuses
            val errorMsg = errorEt.text.toString().trim()
            reportError(unselectedItemList, errorMsg)
        }
    }

    /**
     * Shows a toast, waits one second, then finishes the activity on the main thread. Neither
     * CompositeDisposable holds this subscription.
     */
    private fun destroyFudao() {
        activity.toast("正在结束辅导...")
        Flowable.just(true)
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onNext = { activity.finish() }
                )
    }

    /**
     * Dialog for QA lessons and for the load-error fallback: OK posts the radio choice and the
     * evaluation, while cancel opens the error-report dialog.
     */
    inner class FreeClass(private val activity: Activity,
                          private val inflater: LayoutInflater,
                          private val fudaoDataSource: FudaoDataSource) : EvaluteView {
        private var dialog: NewDialog? = null

        private val view = inflater.inflate(R.layout.teacher_evaluate_free, null)

        private val endEt = view.findViewById<EditText>(R.id.endEt)!!
        private val ratingBar = view.findViewById<RatingBar>(R.id.ratingbar)!!
        private val radioGroup = view.findViewById<RadioGroup>(R.id.wenda_result_radio_group)!!

        override fun show() {
            if (dialog == null) {
                dialog = dialogA01(activity) {
                    dialogTitle = ""
                    contentView = view
                    setCancelable(false)
                    cancelButton("") {
                        showReportDialog()
                    }
                    okButton("", false) {
                        submit(it)
                    }
                }
            }

            dialog?.show()
        }

        /**
         * Feedback is posted before postEvaluate validates, so it goes out on every OK tap, even
         * when the evaluation is then rejected.
         */
        private fun submit(dialog: Dialog) {
            postFeedback()
            val rating = ratingBar.rating
            val comment = endEt.text.toString().trim()
            postEvaluate(rating, comment, dialog)
        }

        /**
         * 发送辅导反馈
         */
        private fun postFeedback() {
            // 选中项的序号（从 1 开始），未选中时为 0
            val result = radioGroup.childViews().indexOfFirst {
                // For example, if the third child is checked, indexOfFirst gives 2 and the posted
                // result is 3.
                it.id == radioGroup.checkedRadioButtonId
            } + 1

            fudaoDataSource.postFeedback(lessonKey, result)
                    .subscribeResult(
                            onResult = { AppLogger.warn(it.msg) },
                            onError = { AppLogger.warn(it) }
                    ).addTo(compositeDisposable)

        }
    }


    /**
     * Built once per TeacherEvaluateView and then reused, so checkbox selections and error text
     * remain between openings.
     */
    private var reportDialog: NewDialog? = null

    /**
     * 显示反馈哪些问题
     */
    private fun showReportDialog() {
        if (reportDialog == null) {
            val errorView = inflater.inflate(R.layout.dialog_error_recyc, null)
            val errorEdit = errorView.findViewById<EditText>(R.id.errorEt)
            val recyclerView = errorView.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
            val checkBoxAdapter = CheckBoxAdapter()
            checkBoxAdapter.setNewData(errorList)
            recyclerView.adapter = checkBoxAdapter
            reportDialog = dialogA01(activity) {
                dialogTitle = ""
                setCancelable(false)
                contentView = errorView
                cancelButton("")
                okButton("", false) {
                    val list = checkBoxAdapter.selectedStatuses
                    // With no item selected, a toast is shown and the dialog stays open; typed
                    // text alone cannot be reported.
                    if (list.isEmpty()) {
                        activity.toast("")
                        return@okButton
                    }
                    val text = errorEdit.text.toString().trim()
                    reportError(list, text)
                    it.dismiss()
                }
                // Any dismissal, whether by cancel or by a successful OK, runs the outer show()
                // again. That reloads the info when none was passed in and builds a new evaluation
                // dialog instance, so the teacher is returned to evaluating.
                setOnDismissListener {
                    this@TeacherEvaluateView.show()
                }
            }
        }
        reportDialog?.show()
    }

    /**
     * Only a response code of -1 or a thrown error is logged; nothing is shown to the user either
     * way.
     */
    private fun reportError(list: List<Int>, text: String) {
        fudaoDataSource.errorReport(lessonKey, list, text)
                .subscribe({
                    if (it.code == -1) {
                        AppLogger.error(it.msg)
                    }
                }, {
                    AppLogger.error("" + it.message)
                }).addTo(compositeDisposable)
    }

    private fun postEvaluate(score: Float, comment: String, dialog: Dialog) {
        // Only non-QA lessons require at least five characters. A four-character comment is
        // rejected here for FREE but passes this check for QA.
        val ruleSpecified = lessonType != LessonType.QA
        if (ruleSpecified && comment.length < 5) {
            activity.toast("")
            return
        }

        when {
            // toInt truncates, so 0.5 stars counts as zero and is rejected, while 1.0 or more
            // passes.
            score.toInt() == 0 -> {
                activity.toast("")
                return
            }
            // This still catches an empty comment on QA lessons, where the length rule is skipped.
            TextUtils.isEmpty(comment) -> {
                activity.toast("")
                return
            }
        }

        activity.showProgress()
        // Added to the activity's own disposable, not the constructor's compositeDisposable.
        // onSuccess caches the pair for restoreLocalEvaluate; onFinish hides progress, dismisses
        // the dialog and closes the activity through destroyFudao.
        fudaoDataSource.postEvaluate(lessonKey, score, comment)
                .subscribeResult(
                        onSuccess = {
                            activity.toast("")
                            saveLocalEvaluate(LocalEvaluate(starNum = score, textContent = comment))
                        },
                        onResult = { AppLogger.error(it.msg) },
                        onFinish = {
                            activity.dismissProgress()
                            dialog.dismiss()
                            destroyFudao()
                        },
                        onError = { AppLogger.error(it) }
                ).addTo(activity.compositeDisposable())
    }

    /**
     * Overwrites the single cached entry, so only the latest successful evaluation is kept.
     */
    private fun saveLocalEvaluate(evaluate: LocalEvaluate) {
        val evaluateJson = Gson().toJson(evaluate)
        yxSp.putString("local_Evaluate_Content", evaluateJson)
    }

    private fun restoreLocalEvaluate(bar: RatingBar, text: EditText) {
        val string: String = yxSp.getString("local_Evaluate_Content", "")
        val localEvaluate: LocalEvaluate? = Gson().fromJson(string, LocalEvaluate::class.java)
        // Fields are set only when parsing yields an object, and the cursor is then placed at the
        // end of the restored comment.
        if (localEvaluate != null) {
            bar.rating = localEvaluate.starNum
            text.setText(localEvaluate.textContent)
            text.setSelection(localEvaluate.textContent.length)
        }
    }

}
