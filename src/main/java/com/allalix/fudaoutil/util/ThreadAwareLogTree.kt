package com.allalix.fudaoutil.util

import e.a.a_2

/**
 * 让log tag显示log所在的类名、行数以及线程名
 */
class ThreadAwareLogTree : a_2.b() {

    override fun m(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Appends the current thread name to the tag, e.g. "Tag<Thread: main>".
        super.m(priority, tag.withThreadInfo(), message, t)
    }

    override fun q(element: StackTraceElement): String? {
        // Adds the caller's line number in parentheses, e.g. "(42)".
        return super.q(element) + "(" + element.lineNumber + ")"
    }
}
