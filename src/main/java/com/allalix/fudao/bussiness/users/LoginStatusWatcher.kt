package com.allalix.fudao.bussiness.users

import com.allalix.hfs.fudao.datasource.RxBus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

object LoginStatusWatcher {

    fun subscribeLoginStatus() {
        RxBus
                .add(LoginStatus::class.java)
                .subscribe {
                    // when matches by equals, here identity, so only the two shared companion
                    // instances take a branch; any other instance is ignored.
                    when (it) {
                        LoginStatus.loggedIn -> {
                            UserSessionManager.reset()
                        }
                        LoginStatus.loggedOut -> {
                            UserSessionManager.logout()
                        }
                    }
                }.addTo(CompositeDisposable())
    }
}
