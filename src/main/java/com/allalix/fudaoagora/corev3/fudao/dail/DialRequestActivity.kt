/*
 * Presents an incoming tutoring dial. It rings, wakes the screen, lifts the keyguard and shows an
 * accept/refuse dialog that cannot be cancelled and names the student from the intent extra.
 * Answers go out over EventBus as DialEvent.Agree or DialEvent.Refuse. Results come back as
 * DialEvent.RoomInfoHolder, which opens FudaoClassActivity, or DialEvent.MessageHolder, which
 * closes this screen. Every subscription goes into one CompositeDisposable, which onDestroy
 * disposes along with the dialog, ringer and wake lock.
 */
package com.allalix.fudaoagora.corev3.fudao.dail

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import app.log.AppLogger
import com.allalix.fudao.RequestCodeHolder
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudao.utils2.SoundPlayer
import com.allalix.fudaoagora.corev4.RtcRtmLogger as RtcLogReporter
import com.allalix.fudaoagora.corev3.fudao.FudaoClassActivity
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.DialogView1b
import com.allalix.yxdnaui.showDialogView1a
import com.allalix.yxsp.YxSP
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

class DialRequestActivity : BaseActivity() {
    private var wakeLock: PowerManager.WakeLock? = null
    private var keyguardLock: KeyguardManager.KeyguardLock? = null

    private var ringer: SoundPlayer? = null

    private val yxSp: YxSP = DataSourceKodeinHolder.module.direct.instance()

    var dialog: AfdDialog? = null

    /**
     * Called from the accept button. Both answer listeners are subscribed before Agree is posted,
     * so they are in place before any answer is produced. Whichever answer arrives first finishes
     * the activity.
     */
    private fun startConnect() {
        showProgress("正在建立连线...")
        EventBus.observe(DialEvent.RoomInfoHolder::class.java).observeOn(uiScheduler()).subscribe {
            FudaoClassActivity.start(this@DialRequestActivity, it.roomInfo)
            finish()
        }.addTo(disposables)
        EventBus.observe(DialEvent.MessageHolder::class.java).observeOn(uiScheduler()).subscribe {
            dismissProgress()
            finish()
            // Code 900003 is the same one OnDialListenerImpl sets on a start failure or a refusal.
            RequestCodeHolder.INSTANCE.setCode(900003)
        }.addTo(disposables)

        EventBus.post(DialEvent.Agree())
    }


    /**
     * Fills a DialogView1b as a failure notice with the given message; dismissing that dialog
     * finishes the activity it was built with.
     */
    private class DialFailDialogConfig(private val activity: DialRequestActivity,
                                       private val message: String) : (DialogView1b) -> Unit {

        override fun invoke(dialogView: DialogView1b) {
            dialogView.setDialogTitle("连线失败")
            dialogView.setContent(message)
            dialogView.setPositiveButton("知道了")
            dialogView.setOnDismissListener {
                activity.finish()
            }
        }
    }

    /**
     * The ringer starts before the try, so it plays even when the wake lock or keyguard calls
     * throw. Such an exception is only logged.
     */
    private fun acquireWakeLock() {
        ringer = SoundPlayer(context(), "fudao")
        ringer?.playRepeatedly(50)

        // Wake the screen and lift the keyguard so the incoming dial is visible
        try {
            wakeLock = (context().getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                    (PowerManager.FULL_WAKE_LOCK
                            or PowerManager.ACQUIRE_CAUSES_WAKEUP),
                    "myapp:lockLog")

            (context().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).run {
                // Reuses a lock created by an earlier intent, so the reenableKeyguard calls later
                // act on the same lock that was disabled here.
                val lock = keyguardLock ?: newKeyguardLock("keyLock").also { keyguardLock = it }
                wakeLock!!.acquire()
                lock.disableKeyguard()
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    private val disposables = CompositeDisposable()
    /**
     * Runs from onCreate and from each non-null onNewIntent. The previous ringer and dialog are
     * stopped first, so a repeated dial does not leave a second ringer or dialog running.
     */
    private fun handleDialIntent(intent: Intent) {
        releaseRinger()
        dialog?.dismiss()
        acquireWakeLock()

        val msg = "学生${intent.getStringExtra("student_realname")}向你发起辅导邀请，请确认是否接受申请"
        dialog = showDialogView1a {
            setDialogTitle("连线上课")
            setContent(msg)
            setCancelable(false)
            setPositiveButton("接受") {
                ThrottleGuard.throttle {
                    RtcLogReporter.logClickAcceptQa()
                    startConnect()
                }
            }
            setNegativeButton("拒绝") {
                ThrottleGuard.throttle {
                    RtcLogReporter.logClickRefuseQa()
                    // Restores the keyguard lifted in acquireWakeLock, because refusing does not
                    // lead on to the class screen.
                    keyguardLock?.reenableKeyguard()
                    EventBus.post(DialEvent.Refuse())
                    finish()
                }
            }
        }
        dialog?.show()

        // A MessageHolder arriving while the dialog is still up (OnDialListenerImpl.showStartError
        // posts one on each start failure) dismisses the dialog, restores the keyguard and closes
        // the screen.
        EventBus.observe(DialEvent.MessageHolder::class.java)
                .observeOn(uiScheduler())
                .subscribe {
                    dialog?.dismiss()
                    keyguardLock?.reenableKeyguard()
                    finish()
                }.addTo(disposables)
    }

    private fun releaseRinger() {
        ringer?.stopPlayback()
    }

    override fun finish() {
        super.finish()
        // Zero for both animation ids removes the exit transition for every path that closes this
        // screen.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleDialIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        disposables.dispose()
        releaseRinger()
        // Checks isHeld first, because acquire may never have run if acquireWakeLock threw before
        // reaching it.
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleDialIntent(intent)
        }
    }

    companion object

}
