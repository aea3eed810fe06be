// Stand-in for the sign-in SDK of the company's other client apps (not served): the outcome of a
// quick login.
package com.allalix.fudao.hfslogin

enum class AuthCode {
    SUCCESS,
    CANCEL,
    NOT_INSTALLED
}
