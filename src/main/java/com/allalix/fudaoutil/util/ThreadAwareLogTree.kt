/*
 * A debug tree that appends the source line number to generated tags and the thread name to every
 * tag.
 */
package com.allalix.fudaoutil.util

import timber.log.Timber

/**
 * 让log tag显示log所在的类名、行数以及线程名
 */
class ThreadAwareLogTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag.withThreadInfo(), message, t)
    }

    override fun createStackElementTag(element: StackTraceElement): String? {
        // Produces tags such as "MainActivity(42)"; an explicitly given tag skips this step.
        return super.createStackElementTag(element) + "(" + element.lineNumber + ")"
    }
}
