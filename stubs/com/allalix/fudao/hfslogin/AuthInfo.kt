// Stand-in for the sign-in SDK of the company's other client apps (not served): the account the other
// app hands back after a quick login.
package com.allalix.fudao.hfslogin

class AuthInfo(val account: String?, val password: String?, val token: String?)
