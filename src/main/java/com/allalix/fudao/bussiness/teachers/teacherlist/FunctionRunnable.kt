/*
 * Adapts a Kotlin lambda into a Runnable, used for Handler posts.
 */
package com.allalix.fudao.bussiness.teachers.teacherlist

internal class FunctionRunnable(val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
