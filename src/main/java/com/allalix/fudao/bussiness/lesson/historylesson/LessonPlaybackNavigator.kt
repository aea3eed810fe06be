/*
 * Success callback that passes the playbacks in a PlaybackInfo to navigateToPlayback on the
 * presenter's view.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo

private class LessonPlaybackNavigator(private val presenter: HistoryLessonPresenter) : (PlaybackInfo) -> Unit {
    override fun invoke(it: PlaybackInfo) {
        presenter.view.navigateToPlayback(it.playbacks)
    }
}
