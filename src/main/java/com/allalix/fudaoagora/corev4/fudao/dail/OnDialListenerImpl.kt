/*
 * Handles an incoming class call by setting the shared request code, opening the dial screen and
 * waiting on the event bus for the user's answer. An Idle event starts the call with a 60000
 * timeout argument: success posts RoomJoined, and failure shows a dialog and sets the code to
 * 900003. A Dismiss event stops the call. Every subscription sits in one CompositeDisposable that
 * is cleared on each new dial and on each outcome, so only the latest dial's handlers stay live.
 */
package com.allalix.fudaoagora.corev4.fudao.dail

import android.app.Activity
import android.content.Context
import com.allalix.fudao.RequestCodeHolder
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudaoagora.corev4.ClassCallErrorFormatter
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1b
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Handles incoming dials. RequestCodeHolder.INSTANCE.code is set to 900001 when a dial is accepted and to
 * 900003 after an error, a failed start or a dismissal. While it is 900002, new dials are ignored.
 */
class OnDialListenerImpl(private val context: Context) : YxFudao.OnReceiveDialListener {


    private var failDialog : AfdDialog ?= null

    /**
     * Clearing first removes this dial's Idle and Dismiss handlers, so a later event cannot start
     * or stop the failed call.
     */
    override fun onCallError(classCall: ClassCall, error: ClassCallStartError) {
        disposable.clear()
        showDialFail(error)
        RequestCodeHolder.INSTANCE.code = 900003
    }

    /**
     * The message is posted to the bus even when empty. The dialog appears only for a non-empty
     * message and an Activity context, and any earlier dialog is dismissed first, so this listener
     * shows at most one.
     */
    private fun showDialFail(e: ClassCallStartError) {
        val msg = ClassCallErrorFormatter.format(e)
        EventBus.post(DialEvent.Message2(msg))
        if (msg.isEmpty()) return
        if (context is Activity){
            failDialog?.let {
                if (it.dialog.isShowing){
                    it.dismiss()
                }
            }
            failDialog = showDialogView1b(context) {
                setDialogTitle("提示")
                setContent(msg)
                setPositiveButton("知道了")
            }
            failDialog?.show()
        }
    }

    override fun onReceiveDial(classCall: ClassCall, studentId: String?) {
        // Returns before subscribing or opening any screen, so the dial is dropped entirely.
        if(RequestCodeHolder.INSTANCE.code == 900002) {
            return
        }
        RequestCodeHolder.INSTANCE.code = 900001
        // Drops the handlers from an earlier dial, so a later Idle event cannot start that older
        // call.
        disposable.clear()

        EventBus.run {
            observe(DialEvent.Idle::class.java).subscribe {
                // The handle returned by start joins the same composite, so a later clear also
                // disposes the pending start.
                classCall.start(60000, object : ClassCall.StartCallback {
                    override fun onStartError(error: ClassCallStartError) {
                        // Once the start has finished, clearing means a later Dismiss no longer
                        // stops this call.
                        disposable.clear()
                        // An invalid-cookie error posts no message and shows no dialog, but the
                        // code is still set to 900003.
                        if (error.errorCode != ClassCallStartErrorCode.CREATE_CLASS_INVALID_COOKIE) {
                            showDialFail(error)
                        }
                        RequestCodeHolder.INSTANCE.code = 900003
                    }

                    override fun onStartSuccess(roomInfo: JoinRoomResp) {
                        disposable.clear()
                        EventBus.post(DialEvent.RoomJoined(roomInfo))
                    }

                }).addTo(disposable)
            }.addTo(disposable)
            observe(DialEvent.Dismiss::class.java).subscribe {
                classCall.stop()
                RequestCodeHolder.INSTANCE.code = 900003
            }.addTo(disposable)
        }

        // Any failure dialog left from an earlier dial is closed before the dial screen opens.
        failDialog?.let {
            if (it.dialog.isShowing){
                it.dismiss()
            }
        }

        DialRequestActivity.start(context, studentId ?: "")
    }

    /**
     * It is cleared, never disposed, so the same container can be reused for every dial.
     */
    private val disposable = CompositeDisposable()

}
