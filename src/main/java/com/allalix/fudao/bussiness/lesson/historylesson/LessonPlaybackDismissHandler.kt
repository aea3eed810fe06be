/*
 * Callback that takes no arguments and dismisses the progress indicator on the presenter's view.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

private class LessonPlaybackDismissHandler(private val presenter: HistoryLessonPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.dismissProgress()
    }
}
