/*
 * Handles the call side of a dial. DialStartHandler answers DialEvent.Agree by starting the
 * ClassCall and posting the result over EventBus. DialStopHandler answers DialEvent.Refuse by
 * stopping the call. On a start failure, showStartError posts a DialEvent.MessageHolder and, when
 * context is an Activity and the message is non-empty, also shows a dialog.
 */
package com.allalix.fudaoagora.corev3.fudao.dail

import android.app.Activity
import android.content.Context
import com.allalix.fudao.RequestCodeHolder
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudaoagora.corev3.ClassCallStartErrorMessages
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1b
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class OnDialListenerImpl : YxFudao.OnReceiveDialListener {

    /**
     * Nullable; showStartError shows its dialog only when this is an Activity.
     */
    private var context: Context? = null

    private var dialog: AfdDialog? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. Both start
     * callbacks dispose it, which also disposes the start subscription added to it.
     */
    private lateinit var disposables: CompositeDisposable


    private class DialStartHandler(private val owner: OnDialListenerImpl,
                                   private val  classCall: ClassCall) : (DialEvent.Agree) -> Unit {

        override fun invoke(p1: DialEvent.Agree) {
            // The Disposable returned by start goes into the owner's disposables, and each
            // callback disposes those before reporting.
            classCall.start(60000, object : ClassCall.StartCallback {
                override fun onStartError(error: ClassCallStartError) {
                    owner.disposables.dispose()
                    // An invalid-cookie error skips the message and dialog but still sets code
                    // 900003.
                    if (error.errorCode != ClassCallStartErrorCode.CREATE_CLASS_INVALID_COOKIE) {
                        owner.showStartError(error)
                    }
                    RequestCodeHolder.INSTANCE.setCode(900003)
                }

                override fun onStartSuccess(roomInfo: JoinRoomResp) {
                    owner.disposables.dispose()
                    EventBus.post(DialEvent.RoomInfoHolder(roomInfo))
                }

            }).addTo(owner.disposables)


        }
    }

    private fun showStartError(error: ClassCallStartError) {
        val message = ClassCallStartErrorMessages.toUserMessage(error)
        // Posted even when the message is empty; DialRequestActivity closes on any MessageHolder.
        EventBus.post(DialEvent.MessageHolder(message))
        if (message.isNotEmpty() && context is Activity) {
            // Dismisses a dialog that is still showing, so at most one from here is visible.
            if (dialog?.dialog?.isShowing == true) dialog?.dismiss()
            dialog = (context as Activity).showDialogView1b {
                setDialogTitle("提示")
                setContent(message)
                setConfirmButton("知道了")
            }
            dialog?.show()
        }
    }


    private class DialStopHandler(private val classCall: ClassCall) : (DialEvent.Refuse) -> Unit {

        override fun invoke(p1: DialEvent.Refuse) {
            // Besides stopping the call, sets the same code 900003 as a start failure.
            classCall.stop()
            RequestCodeHolder.INSTANCE.setCode(900003)
        }
    }
}
