/*
 * Two shared instances stand for logged-in and logged-out; the code is not stored, so they differ
 * only by identity.
 */
package com.allalix.fudao.bussiness.users

class LoginStatus constructor(code: Int) {
    companion object {
        private val LOGGED_IN: LoginStatus = LoginStatus(1)
        private val LOGGED_OUT: LoginStatus = LoginStatus(2)
        val loggedIn: LoginStatus get() = LOGGED_IN
        val loggedOut: LoginStatus get() = LOGGED_OUT
    }
}
