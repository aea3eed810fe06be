package com.allalix.fudao.push

import android.content.Context
import android.content.Intent
import com.c.a.a.b.a
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.bussiness.push.PushHelper
import com.allalix.fudao.bussiness.users.LoginStatusChange
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.datasource.RxBus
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
     * Keeps the push binding in step with login: bind on login, unbind on logout.
     */
    init {
        RxBus.add(LoginStatusChange::class.java).subscribe {
            if (it == LoginStatusChange.loggedIn) {
                // realName is read at the moment of login, so the bound name is whatever the cache
                // holds then.
                PushManager.bindUser(dataSourceKodein.direct.instance<UserInfoCache>().realName)
            } else if (it == LoginStatusChange.loggedOut) {
                PushManager.unbindUser()
            }
        }.addTo(CompositeDisposable())
    }

    override fun openLauncher(context: Context) {
        PushHelper.openLauncher()
    }

    override fun handleNotification(context: Context, extra: JSONObject) {
        // The web callback sets FLAG_ACTIVITY_NEW_TASK because this context need not be an
        // Activity, and Android requires that flag to start an activity from any other context.
        // Assigning flags replaces any flags createWebIntent had already set.
        PushHelper.handleNotification(context, extra,
                tuition = {
                    a.c().a("/fd_main/mainActivity")
                            .H("tabKeBiao", true)
                            .A(context)
                },
                homeworkDetail = { _, _ ->
                    a.c()
                            .a("/fd_main/mainActivity")
                            .H("tabHomework", true)
                            .A(context)
                },
                gotoMessage = {
                    a.c()
                            .a("/fd_main/mainActivity")
                            .H("tabMessage", true)
                            .A(context)
                },
                updateAuthToken = {
                    a.c().g(FudaoApi::class.java)?.setToken(it)
                },
                gotoSpeicalLessonDetail = {
                    a.c().a("/fd_main/mainActivity")
                            .H("tabKeBiao", true)
                            .N("lessonTime", it)
                            .A(context)
                },
                gotoSpeicalTuition = {
                    a.c().a("/fd_main/mainActivity")
                            .H("routeTuition", true)
                            .A(context)
                },
                gotoSpeicalPeriod = {
                    a.c().a("/fd_main/mainActivity")
                            .H("routePeriod", true)
                            .A(context)
                },
                gotoWebView = { url ->
                    val intent = WebIntentFactory.createWebIntent(context, url, "示例应用", "")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                })

    }


}
