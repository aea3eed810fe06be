/*
 * Turns OkDownload progress callbacks into a lesson-wide percentage, posts it on the EventBus and
 * stores it through PlaybackDataSource. The listener keeps a running byte count that starts from
 * the bytes already downloaded, so the percentage covers the whole lesson rather than just the
 * current task. Only progress does real work; the other callbacks just log or do nothing.
 */
package com.allalix.fudao.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.hfs.fudao.datasource.EventBus
import timber.log.Timber
import kotlin.math.roundToInt

class PlaybackDownloadListener(private val lessonId: String, private var downloadedLength: Long, private val totalLength: Long, private val playbackDataSource: PlaybackDataSource) : DownloadListener1() {

    private var lastOffset: Long = 0

    var progress = 0
        private set

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
    }

    override fun progress(task: DownloadTask, currentOffset: Long, blockTotal: Long) {
        // A smaller offset means the task's offset went backwards, so the baseline is moved
        // without counting any bytes.
        if (lastOffset > currentOffset) {
            lastOffset = currentOffset
            return
        }
        // Only the growth since the previous callback is added to the running total.
        downloadedLength += currentOffset - lastOffset
        lastOffset = currentOffset
        // Rounded up, so 251 of 1000 bytes gives 25.1 and is reported as 26.
        progress = Math.ceil((downloadedLength * 1.0) / totalLength * 100).roundToInt()
        EventBus.post(DownloadEvent(lessonId, progress, 2))
        Timber.d("DefaultDownloadListener::progress$progress")
        playbackDataSource.updatePlaybackProgress(lessonId, progress)
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, exception: java.lang.Exception?, model: Listener1Assist.Listener1Model) {
        Timber.d("DefaultDownloadListener::taskEnd")
        if (exception != null) {
            Timber.e(exception, "DefaultDownloadListener")
        }
    }

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        Timber.d("DefaultDownloadListener::taskStart")
    }

}
