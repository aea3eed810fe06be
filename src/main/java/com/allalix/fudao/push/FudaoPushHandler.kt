/*
 * Connects the push library to the app: it binds the push account to the logged-in user's real
 * name, unbinds on logout, and turns tapped notifications into in-app navigation.
 * handleNotification passes PushHelper one callback per destination. Most callbacks open the main
 * activity through ARouter with a boolean extra that chooses a tab or route; one forwards a token
 * to FudaoApi and one opens a web page. PushHelper decides which callback runs from the
 * notification's extra payload.
 */
package com.allalix.fudao.push

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.bussiness.push.PushHelper
import com.allalix.fudao.bussiness.users.LoginStatus
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.push.PushHandler
import com.allalix.push.PushManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.json.JSONObject
import org.kodein.di.direct
import org.kodein.di.generic.instance

class FudaoPushHandler : PushHandler {

    /**
     * Subscribing in init ties push binding to login events from the moment the handler is
     * constructed; statuses other than loggedIn and loggedOut are ignored.
     */
    init {
        EventBus.observe(LoginStatus::class.java).subscribe {
            if (it == LoginStatus.loggedIn) {
                // UserInfoCache is resolved from Kodein when the event fires, so the name bound is
                // the one cached when the login event arrives.
                PushManager.bindUser(dataSourceKodein().direct.instance<UserInfoCache>().realName)
            } else if (it == LoginStatus.loggedOut) {
                PushManager.unbindUser()
            }
        }.addTo(CompositeDisposable())
    }

    /**
     * Launching the app is left entirely to PushHelper, and context is unused.
     */
    override fun openLauncher(context: Context) {
        PushHelper.openLauncher()
    }

    override fun handleNotification(context: Context, extra: JSONObject) {
        // The homework callback ignores both arguments and only selects the homework tab. The
        // curriculum callback also passes the lesson time as a long extra. The LianXian callback
        // uses a safe call, so nothing happens when no FudaoApi service is registered. The web
        // callback sets FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity, and
        // starting an Activity from such a context requires that flag.
        PushHelper.handleNotification(context, extra,
                goOne2OnePage = {
                    ARouter.getInstance().build("/fd_main/mainActivity")
                            .withBoolean("tabKeBiao", true)
                            .navigation(context)
                },
                goDoHomeworkPage = { _, _ ->
                    ARouter.getInstance()
                            .build("/fd_main/mainActivity")
                            .withBoolean("tabHomework", true)
                            .navigation(context)
                },
                goFudaoChat = {
                    ARouter.getInstance()
                            .build("/fd_main/mainActivity")
                            .withBoolean("tabMessage", true)
                            .navigation(context)
                },
                goFudaoLianXian = {
                    ARouter.getInstance().navigation(FudaoApi::class.java)?.setToken(it)
                },
                goFudaoCurriculum = {
                    ARouter.getInstance().build("/fd_main/mainActivity")
                            .withBoolean("tabKeBiao", true)
                            .withLong("lessonTime", it)
                            .navigation(context)
                },
                goFudaoTuitionRecord = {
                    ARouter.getInstance().build("/fd_main/mainActivity")
                            .withBoolean("routeTuition", true)
                            .navigation(context)
                },
                goFudaoPeriodRecord = {
                    ARouter.getInstance().build("/fd_main/mainActivity")
                            .withBoolean("routePeriod", true)
                            .navigation(context)
                },
                goWebViewUrl = { url ->
                    val intent = WebIntentFactory.createWebIntent(context, url, "示例应用", "")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                })

    }


}
