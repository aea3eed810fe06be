package com.allalix.fudaoutil.util

import e.a.a_2

/**
 * A null tag becomes an empty string, giving just "<Thread: main>".
 */
fun String?.withThreadInfo() = buildThreadInfo(this)

private fun buildThreadInfo(tag: String?) = (tag ?: "") +
        "<Thread: ${Thread.currentThread().name}>"

fun plantLogTree(debug: Boolean) {
    // Debug builds log through ThreadAwareLogTree. Other builds send logs to Bugly.
    if (debug) {
        a_2.h(ThreadAwareLogTree())
    } else {
        a_2.h(BuglyLogTree())
    }
}
