/*
 * Manages three lazily built dialogs around one history sync. startSync closes any open error
 * dialog, counts the attempt and shows the loading dialog. onSyncSucceeded or onSyncFailed then
 * closes it and, on failure, shows either the retry dialog or the repeated-failure dialog,
 * depending on errorCount. Dialog buttons call the constructor callbacks for stop, leave and
 * continue. The loading dialog shows percentage progress from IntPair events. Two private builders
 * make the confirmation dialogs for leaving the class or skipping the restore.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import android.app.Dialog
import com.allalix.base.YxBaseActivity
import com.allalix.fudaoagora.corev4.fudao.IntPair
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.yxdnaui.DialogView1a
import com.allalix.yxdnaui.DialogView1b
import com.allalix.yxdnaui.dialog1a
import com.allalix.yxdnaui.dialog1b
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlin.math.roundToInt

/**
 * Shows the loading, error and repeated-error dialogs while the whiteboard history is synced.
 */
class SyncDialogHelper(
        private val activity: YxBaseActivity,
        private val leaveAction: () -> Unit,
        private val stopAction: () -> Unit,
        private val continueSync: () -> Unit
) {
    /**
     * Counts startSync calls since the last success or since startSync found an error dialog
     * showing. With no reset, the fourth failed attempt makes it 4, which is above maxErrorCount,
     * so the repeated-failure dialog appears.
     */
    private var errorCount = 0
    private val maxErrorCount = 3

    /**
     * The builder runs once, on first access, so the progress subscription is made only once.
     * bindLifecycle ties it to the activity.
     */
    private val loadingDialog by lazy {
        activity.dialog1b {
            setDialogTitle("提示")
            setContent("正在恢复本节课画板历史内容，请等待...")
            // Stops the sync before leaving the class.
            positiveButton("退出课堂", true) {
                stopAction()
                leaveAction()
            }
            // Runs on the main thread because ProgressConsumer rewrites this dialog's text.
            EventBus
                    .observe(IntPair::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProgressConsumer(this))
                    .bindLifecycle(activity)

            // Can't be cancelled, so only its button closes it.
            setCancelable(false)
        }
    }

    private val errorDialog by lazy {
        activity.dialog1a {
            setDialogTitle("提示")
            setContent("画板历史内容同步失败，请重新同步画板数据")
            positiveButton("继续同步", true) {
                loadingDialog.dismiss()
                continueSync()
            }
            negativeButton("退出课堂", true) {
                loadingDialog.dismiss()
                leaveAction()
            }

            setCancelable(false)
        }
    }

    private val multiErrorDialog by lazy {
        activity.dialog1b {
            setDialogTitle("提示")
            setContent("画板历史数据多次同步失败，无法上课，建议您及时联系跟进老师，对本节课结算做合适处理。")
            positiveButton("退出课堂", true) {
                loadingDialog.dismiss()
                leaveAction()
            }

            setCancelable(false)
        }
    }


    /**
     * Resetting the count here means later failures start again from zero.
     */
    fun onSyncSucceeded() {
        errorCount = 0
        loadingDialog.dismiss()
    }

    fun onSyncFailed() {
        loadingDialog.dismiss()
        // Strictly greater than: with maxErrorCount 3, counts 1 to 3 show the retry dialog and 4
        // or more show the repeated-failure dialog.
        if (errorCount > maxErrorCount) {
            multiErrorDialog.show()
        } else {
            errorDialog.show()
        }
    }

    fun startSync() {
        // Reading .dialog forces the lazy creation of both error dialogs on the first startSync.
        if (multiErrorDialog.dialog.isShowing) {
            errorCount = 0
            multiErrorDialog.dismiss()
        }
        if (errorDialog.dialog.isShowing) {
            errorCount = 0
            errorDialog.dismiss()
        }
        // Counted after any reset, so a retry that starts while an error dialog is open counts as
        // attempt 1.
        errorCount++
        loadingDialog.show()
    }

    private class ProgressConsumer(private val view: DialogView1b) : Consumer<IntPair> {
        override fun accept(progress: IntPair) {
            // The percentage is first / second × 100, rounded. For example, 3 of 8 gives 37.5,
            // which rounds to 38.
            view.setContent("正在恢复本节课画板的历史内容，请等待...(${(progress.first.toFloat() / progress.second * 100).roundToInt()}%)")
        }
    }


    /**
     * Builds the leave confirmation. Confirming closes the loading dialog, stops the sync and
     * leaves. Cancelling only closes this dialog.
     */
    private class LeaveClassroomDialog(private val helper: SyncDialogHelper) : Function1<DialogView1a, Unit> {
        override fun invoke(dialogView: DialogView1a) = dialogView.run {
            setDialogTitle("提示")
            setContent("退出课堂，将会返回到课表页面，是否确认退出课堂？")
            positiveButton("确认", true) {
                helper.loadingDialog.dismiss()
                helper.stopAction()
                helper.leaveAction()
            }
            negativeButton("取消", true, leaveCancel)
            setCancelable(false)
        }


        companion object {
            /**
             * A shared do-nothing handler, so cancelling just closes the dialog through its
             * dismiss flag.
             */
            private val leaveCancel = { _: Dialog -> }
        }

    }

    /**
     * Builds the skip-restore confirmation. Confirming closes the loading dialog and stops the
     * sync without calling leaveAction, so the user stays in class without the history.
     */
    private class StopSyncDialog(private val helper: SyncDialogHelper) : Function1<DialogView1a, Unit> {
        override fun invoke(dialogView: DialogView1a) = dialogView.run {
            setDialogTitle("提示")
            setContent("选择无需恢复，会直接进入课堂，看不到画板上的历史内容，确认无需恢复吗？")
            positiveButton("确认", true) {
                helper.loadingDialog.dismiss()
                helper.stopAction()
            }
            negativeButton("取消", true, syncCancel)
            setCancelable(false)
        }

        companion object {
            private val syncCancel = { _: Dialog -> }
        }
    }


}
