/*
 * Picks the Timber tree for debug or release builds and builds log tags that carry the thread
 * name.
 */
package com.allalix.fudaoutil.util

import timber.log.Timber

fun String?.withThreadInfo() = buildThreadInfo(this)

/**
 * A null tag becomes "", giving for example "<Thread: main>".
 */
private fun buildThreadInfo(tag: String?) = (tag ?: "") +
        "<Thread: ${Thread.currentThread().name}>"

fun plantLogTree(debug: Boolean) {
    if (debug) {
        Timber.plant(ThreadAwareLogTree())
    } else {
        Timber.plant(BuglyLogTree())
    }
}
