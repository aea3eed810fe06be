/*
 * Provides the concrete launch screen, which waits half a second on the launch image before
 * leaving. A logged-in user goes straight to MainActivity. Otherwise a login check runs with
 * navigation to MainActivity as its callback, and a first-time user is also sent to GuideActivity,
 * with the had_guide preference recording that the guide was shown.
 */
package com.allalix.fudao.bussiness.launch

import android.annotation.SuppressLint
import android.content.Intent
import android.view.WindowManager
import android.widget.ImageView
import com.app.ViewIds
import com.moor.imkf.R
import com.allalix.fudao.startup.StartUpTimeUtil
import com.allalix.fudao.bussiness.guide.GuideActivity
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.check.CheckRunner
import com.allalix.fudao.common.check.LoginCheckItem
import com.allalix.fudao.log.EventCollector
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 启动页
 *
 */
class LauncherActivity : BaseLauncherActivity() {

    override fun getLayoutId(): Int = com.vellevia.R.layout.activity_launch

    @SuppressLint("PrivateResource")
    internal fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Runs on every start of this activity, so the startup timing and launch events are logged
     * again if it is restarted.
     */
    override fun onStart() {
        super.onStart()
        val boss = BossLogCollector
        boss.logTimedEvent("apm_startup_launchscenetime", "apm", "startup", StartUpTimeUtil.getElapsedTime("apm_startup_launchscenetime"))
        boss.logEvent("qdcs_app_qdapp_up")

        EventCollector.track("app_app_self_up")
    }

    override fun showGuide() {
        with(findViewById<ImageView>(ViewIds.launchImage)) {
            postDelayed({
                CheckRunner.check(listOf(LoginCheckItem)) {
                    navigateToMain()
                }
                // For a first-time user the guide opens after a further 200 ms on the main thread.
                // had_guide is written only in that callback, so it stays false until the guide
                // has been started.
                if (!getYxSP2().getBoolean("had_guide", false)) {
                    Flowable.just(true)
                            .delay(200, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                    },
                                    onNext = {
                                        val intent = Intent(this@LauncherActivity, GuideActivity::class.java)
                                        startActivity(intent)
                                        getYxSP2().putBoolean("had_guide", true)
                                    }
                            ).addTo(compositeDisposable())
                }
                // finish() runs right after scheduling, without waiting for the login check
                // callback or the delayed guide emission.
                finish()
            }, 500)
        }
    }

    /**
     * On the logged-in path there is no check and no guide, only MainActivity after the same 500
     * ms delay.
     */
    override fun startLaunch() {
        with(findViewById<ImageView>(ViewIds.launchImage)) {
            postDelayed({
                navigateToMain()
                finish()
            }, 500)
        }
    }
}
