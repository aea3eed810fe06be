/*
 * Error callback that converts the Throwable with getMessageForUser and shows the result as a
 * toast on the presenter's view.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import com.allalix.fudaoutil.extensions.getMessageForUser

private class LessonPlaybackErrorHandler(private val presenter: HistoryLessonPresenter) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        presenter.view.toast(it.getMessageForUser())
    }
}
