/*
 * Shows a non-cancelable accept-or-refuse dialog for an incoming call, using the name given in the
 * intent. Accepting first subscribes to DialEvent.RoomJoined and then posts DialEvent.Idle on the
 * EventBus; the RoomJoined reply opens FudaoActivity and closes this screen. Refusing posts
 * DialEvent.Dismiss and closes the screen. A DialEvent.Message2 also closes it, at any point. Both
 * subscriptions live in one CompositeDisposable, which is cleared in onDestroy.
 */
package com.allalix.fudaoagora.corev4.fudao.dail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudaoagora.corev4.RtcRtmLogger
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1a
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * A student's incoming call on the teacher's side: accepting starts the call (DialEvent.Idle) and
 * opens the classroom once the room is joined; refusing ends it (DialEvent.Dismiss).
 */
class DialRequestActivity : BaseActivity() {

    /**
     * The dialog now on screen; each new intent replaces it.
     */
    private var dialog: AfdDialog? = null
    /**
     * Holds the Message2 and RoomJoined subscriptions, so that neither reaches this activity after
     * onDestroy.
     */
    private val disposables = CompositeDisposable()

    private fun startConnect() {
        // Stays up until RoomJoined or Message2 dismisses it.
        showProgress("正在建立连线...")
        // Both replies are listened for before Idle is posted, so neither is missed.
        EventBus.observe(DialEvent.RoomJoined::class.java).observeOn(uiScheduler()).subscribe {
            dismissProgress()
            // finish follows, so going back from the classroom does not land on this dialog again.
            FudaoActivity.start(this, it.roomInfo, null)
            finish()
        }.addTo(disposables)
        EventBus.post(DialEvent.Idle())
    }

    private fun handleDialIntent(intent: Intent) {
        // A second call that arrives through onNewIntent closes the old dialog first, so only one
        // is ever shown.
        dialog?.dismiss()
        // A missing extra leaves the name empty instead of printing null.
        val msg = "学生${intent.getStringExtra("student_realname") ?: ""}向你发起辅导邀请，请确认是否接受申请"
        dialog = showDialogView1a(this) {
            setDialogTitle("连线上课")
            setContent(msg)
            setPositiveButton("接受") {
                ThrottleGuard.throttle {
                    RtcRtmLogger.instance.logClickAcceptQa()
                    startConnect()
                }
            }
            setNegativeButton("拒绝") {
                ThrottleGuard.throttle {
                    RtcRtmLogger.instance.logClickRefuseQa()
                    EventBus.post(DialEvent.Dismiss())
                    finish()
                }
            }
        }.also { it.dialog.setCancelable(false) }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failed start closes the screen; OnDialListenerImpl tells why.
        EventBus.observe(DialEvent.Message2::class.java).observeOn(uiScheduler()).subscribe {
            // This also clears the progress that accepting started.
            dismissProgress()
            dialog?.dismiss()
            finish()
        }.addTo(disposables)
        // Runs after the Message2 subscription, so a failure during the dialog is still seen.
        handleDialIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent changes nothing and keeps the current dialog.
        intent?.let { handleDialIntent(it) }
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations closes the screen with no transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // A dialog still showing at destroy would leak its window, so it is dismissed before the
        // subscriptions are dropped.
        dialog?.dismiss()
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, studentName: String) {
            Intent(context, DialRequestActivity::class.java).run {
                putExtra("student_realname", studentName)
                // NEW_TASK lets a non-Activity context start this screen. SINGLE_TOP sends a
                // repeated call to onNewIntent of the existing instance.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(this)
            }
        }
    }
}
