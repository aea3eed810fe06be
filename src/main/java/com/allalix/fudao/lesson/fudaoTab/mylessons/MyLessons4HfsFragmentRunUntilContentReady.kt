package com.allalix.fudao.lesson.fudaoTab.mylessons

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Sleeps on the calling thread for 300 ms, so it must run off the UI thread.
 */
internal class MyLessons4HfsFragmentRunUntilContentReady(private val action: () -> Unit) : (AnkoAsyncContext<MyLessons4HfsFragment>) -> Unit {
    override operator fun invoke(receiver: AnkoAsyncContext<MyLessons4HfsFragment>) {
        // Short delay in the background before running the action on the UI thread
        Thread.sleep(300)
        // Anko's uiThread skips the action if the fragment reference has already been cleared.
        receiver.uiThread{
            action.invoke()
        }

    }
}
