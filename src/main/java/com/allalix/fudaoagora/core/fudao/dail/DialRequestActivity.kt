/*
 * Shows a full-screen invitation when a student dials in: it wakes the screen, disables the
 * keyguard, plays a tone and asks the user to accept or reject. Accepting posts DialStartEvent and
 * waits on ActionBus for DialJoinedEvent, which opens the classroom, or DialFailEvent. Rejecting
 * posts DialCancelEvent and closes the screen. Every new intent reruns handleIntent on the same
 * instance. onDestroy clears the bus subscriptions, stops the tone and releases the wake lock.
 */
package com.allalix.fudaoagora.core.fudao.dail

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import app.log.AppLogger
import com.allalix.fudao.DialStateHolder
import com.allalix.fudao.check.PreCheck
import com.allalix.fudao.util.ToneHelper
import com.allalix.fudaoagora.core.fudao.FudaoClassActivity
import com.allalix.fudaoagora.tracking.DialTracker
import com.allalix.hfs.fudao.ActionBus
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.NewDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class DialRequestActivity : BaseActivity() {

    var dialog: NewDialog? = null
    private val disposables = CompositeDisposable()
    private var wakeLock: PowerManager.WakeLock? = null
    private var keyguardLock: KeyguardManager.KeyguardLock? = null
    private var toneHelper: ToneHelper? = null

    /**
     * Stops the earlier tone and dismisses the earlier dialog first, so a repeated intent replaces
     * the invitation instead of stacking a second one.
     */
    private fun handleIntent(intent: Intent) {
        stopToneHelper()
        dialog?.dismiss()
        acquireWakeLock()
        val realName = intent.getStringExtra("student_realname")

        val message = "${realName}向你发起辅导邀请，请确认是否接受申请"
        dialog = DialogFactory.createDialogA01(this,
            { view ->
                view.setDialogTitle("")
                view.setContent(message)
                view.setCancelable(false)
                view.setOkButton("") {
                    // Both buttons act only through PreCheck.runAfterCheck, so the tracking, bus
                    // post and finish happen only once that check lets the block run.
                    PreCheck.runAfterCheck {
                        DialTracker.onDialAccepted()
                        waitForConnection()
                    }
                }
                view.setCancelButton("") {
                    PreCheck.runAfterCheck {
                        DialTracker.onDialRejected()
                        // Restores the keyguard that acquireWakeLock disabled before the screen
                        // closes.
                        keyguardLock?.reenableKeyguard()
                        ActionBus.post(DialEvent.DialCancelEvent())
                        finish()
                    }
                }
            })
        dialog?.show()

        // A failure reported while the invitation is still open closes it and restores the
        // keyguard, even if the user never pressed a button.
        ActionBus.add(DialEvent.DialFailEvent::class.java)
            .observeOn(uiScheduler())
            .subscribe {
                dialog?.dismiss()
                keyguardLock?.reenableKeyguard()
                finish()
            }.addTo(disposables)

    }

    @SuppressLint("WrongConstant", "InvalidWakeLockTag")
    private fun acquireWakeLock() {

        // The tone helper is replaced on every call, which is why handleIntent stops the old one
        // before this runs.
        toneHelper = ToneHelper(context(), "")
        toneHelper?.start(50)


        // Errors from the system services are only logged, so the invitation still appears if the
        // screen cannot be woken.
        try {
            val pm = context().getSystemService(POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "myapp:lockLog"
            )
            val km = context().getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            // The keyguard lock is created once and reused, so reenableKeyguard acts on the same
            // lock that disabled the keyguard.
            val kl = keyguardLock ?: km.newKeyguardLock("keyLock").also { keyguardLock = it }
            wakeLock!!.apply {
                acquire()
                kl.disableKeyguard()
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    private fun stopToneHelper() {
        toneHelper?.stop()
    }

    override fun finish() {
        super.finish()
        // Closes without an exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        stopToneHelper()
        // Releases only if held, because the acquire inside the try may have failed.
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }

    @SuppressLint("WrongConstant")
    fun waitForConnection() {
        showProgress("正在建立连线...")
        // Handlers go into the same CompositeDisposable that onDestroy clears.
        val disposable = ActionBus.register(disposables)
        disposable.observeOn(uiScheduler())
        disposable.on(DialEvent.DialJoinedEvent::class.java) {
            FudaoClassActivity.startClassRoom(this@DialRequestActivity, it.roomInfo)
            finish()
        }
        disposable.on(DialEvent.DialFailEvent::class.java) {
            dismissProgress()
            finish()
            // Writes 900003, the same state value OnDialListenerImpl writes after a failure or
            // cancel.
            DialStateHolder.state = 900003
        }
        // Posted only after both handlers are registered, so a join or failure posted in reply is
        // not missed.
        ActionBus.post(DialEvent.DialStartEvent())
    }

    companion object {
        /**
         * The name goes under the "student_realname" key that handleIntent reads for the
         * invitation text.
         */
        fun start(context: Context, studentRealname: String) {
            val intent = Intent(context, DialRequestActivity::class.java)
            intent.putExtra("student_realname", studentRealname)
            context.startActivity(intent)
        }
    }
}
