/*
 * Handles incoming dials from YxFudao. Unless the state is 900002, it sets the state to 900001,
 * subscribes to start and cancel events, and opens DialRequestActivity. When that screen posts
 * DialStartEvent, it starts the class call with a 60000 ms argument. Success posts
 * DialJoinedEvent, and failure shows an error and posts DialFailEvent. DialStateHolder.state is
 * shared with the activity, which also writes 900003.
 */
package com.allalix.fudaoagora.core.fudao.dail

import android.app.Activity
import android.content.Context
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.DialStateHolder
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudaoagora.ErrorMessageHelper
import com.allalix.hfs.fudao.ActionBus
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.NewDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/*
 * 默认的拨打处理
 * */

class OnDialListenerImpl(
    private val context: Context
) : YxFudao.OnReceiveDialListener {

    private var dialog: NewDialog? = null
    private val disposables = CompositeDisposable()

    override fun onReceiveDial(classCall: ClassCall, studentRealName: String?) {
        // An incoming dial is dropped while the shared state equals 900002.
        if (DialStateHolder.state == 900002) {
            return
        }
        DialStateHolder.state = 900001
        // Drops the previous dial's subscriptions, so events from the new screen drive only this
        // classCall.
        disposables.clear()
        val disposable = ActionBus.register(disposables)
        disposable.on(DialEvent.DialStartEvent::class.java) {
            // The start call's disposable joins disposables, so a later clear also cancels a start
            // that is still pending.
            classCall.start(60000L, object : ClassCall.StartCallback {

                override fun onStartError(error: ClassCallStartError) {
                    disposables.clear()
                    // For an invalid-cookie error no dialog is shown and no DialFailEvent is
                    // posted, but the state still becomes 900003.
                    if (error.errorCode != ClassCallStartErrorCode.CREATE_CLASS_INVALID_COOKIE) {
                        showFailDialog(error)
                    }
                    DialStateHolder.state = 900003
                }

                override fun onStartSuccess(roomInfo: JoinRoomResp) {
                    // Cleared before posting, so this listener stops reacting to further start or
                    // cancel events for this dial.
                    disposables.clear()
                    ActionBus.post(DialEvent.DialJoinedEvent(roomInfo))
                }
            }).addTo(disposables)
        }
        disposable.on(DialEvent.DialCancelEvent::class.java) {
            classCall.stop()
            DialStateHolder.state = 900003
        }
        // Dismisses a failure dialog left from an earlier dial before the new invitation opens.
        val currentDialog = dialog
        if (currentDialog != null && currentDialog.dialog.isShowing) {
            currentDialog.dismiss()
        }
        DialRequestActivity.start(context, studentRealName ?: "")
    }

    override fun onCallError(classCall: ClassCall, error: ClassCallStartError) {
        disposables.clear()
        showFailDialog(error)
        DialStateHolder.state = 900003
    }

    private fun showFailDialog(e: ClassCallStartError) {
        val message = ErrorMessageHelper.toMessage(e)
        // Posted even when the message is empty, so an open DialRequestActivity still closes. The
        // dialog itself appears only for a non-empty message and an Activity context.
        ActionBus.post(DialEvent.DialFailEvent(message))
        if (message.isEmpty()) {
            return
        }
        if (context is Activity) {
            val currentDialog = dialog
            if (currentDialog != null && currentDialog.dialog.isShowing) {
                currentDialog.dismiss()
            }
            dialog = DialogFactory.createDialogA02(context) { view ->
                view.setDialogTitle("")
                view.setContent(message)
                view.setOkButton("")
            }
            dialog?.show()
        }
    }

}
