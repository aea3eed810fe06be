/*
 * Routes LoginStatus events from the EventBus to UserSessionManager: logged-in resets the session,
 * and logged-out logs it out.
 */
package com.allalix.fudao.bussiness.users

import com.allalix.hfs.fudao.datasource.EventBus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

object LoginStatusWatcher {

    /**
     * Each call adds another subscription, so calling it twice runs each action twice per event.
     */
    fun subscribeLoginStatus() {
        EventBus
                .observe(LoginStatus::class.java)
                .subscribe {
                    // LoginStatus does not override equals, so only the two companion instances
                    // match and any other instance is ignored.
                    when (it) {
                        LoginStatus.loggedIn -> {
                            UserSessionManager.instance.reset()
                        }
                        LoginStatus.loggedOut -> {
                            UserSessionManager.instance.logout()
                        }
                    }
                }.addTo(CompositeDisposable())
    }
}
