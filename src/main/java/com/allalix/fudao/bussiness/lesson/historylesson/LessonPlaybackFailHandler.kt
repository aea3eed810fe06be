/*
 * Failure callback for a playback request that takes the HfsResult wrapping PlaybackInfo and shows
 * only its msg as a toast on the presenter's view.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo

private class LessonPlaybackFailHandler(private val presenter: HistoryLessonPresenter) : (HfsResult<PlaybackInfo>) -> Unit {
    override fun invoke(it: HfsResult<PlaybackInfo>) {
        presenter.view.toast(it.msg)
    }
}
