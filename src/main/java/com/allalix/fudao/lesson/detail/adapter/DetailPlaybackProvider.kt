/*
 * Binds the playback row of a lesson detail list, turning the entry's download state into a label,
 * an icon and a progress bar, and wiring taps to download or replay actions. Full binds go through
 * convert, which redraws the row and replaces both click listeners. Partial binds tagged with the
 * progress payload go through convertPayloads and update only the bar. Download taps do not change
 * state here: they post start or pause events on the EventBus, or open the offline lesson screen
 * once the download is complete.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.download.PauseDownloadEvent
import com.allalix.fudao.download.StartDownloadEvent
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.offlinelesson.OfflineLessonActivity
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatus
import com.allalix.hfs.fudao.extensions.view.onClick

class DetailPlaybackProvider : BaseItemProvider<LessonDetailMultiEntry, BaseViewHolder>() {

    companion object {
        private const val MODULE = "kcxq"
        private const val PROGRESS = "progress"
    }

    /**
     * The multi-type adapter routes to this provider only the entries whose item type equals this
     * value, so it must match the type given to playback entries.
     */
    override fun viewType(): Int = 2

    override fun layout() = LessonLayouts.item_lesson_detail_playback

    override fun convert(helper: BaseViewHolder, data: LessonDetailMultiEntry, position: Int) {
        // Throws ClassCastException if an entry of another kind is routed here.
        val info = data.entry as DetailPlaybackInfo
        val downloadTv = helper.getView<TextView>(LessonIds.downloadTv)
        val downloadProgress = helper.getView<ProgressBar>(LessonIds.downloadProgress)
        val playIv = helper.getView<ImageView>(LessonIds.playbackPlayIv)
        // The bar is shown only for DOWNLOADING and PAUSE, and only DOWNLOADING writes a new
        // value; PAUSE leaves whatever value the bar already held.
        when (LessonDownloadStatus.of(info.state)) {
            LessonDownloadStatus.UNDOWNLOAD -> {
                downloadTv.setCompoundDrawablesWithIntrinsicBounds(LessonDrawables.review_icon_xz, 0, 0, 0)
                downloadTv.text = "下载"
                downloadProgress.visibility = View.GONE
            }
            LessonDownloadStatus.DOWNLOADING -> {
                downloadTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                downloadTv.text = "下载中"
                downloadProgress.visibility = View.VISIBLE
                downloadProgress.progress = info.currentProgress
            }
            LessonDownloadStatus.COMPLETE -> {
                downloadTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                downloadProgress.visibility = View.GONE
                downloadTv.text = "查看回放"
            }
            LessonDownloadStatus.ERROR -> {
                downloadTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                downloadProgress.visibility = View.GONE
                downloadTv.text = "下载失败"
            }
            LessonDownloadStatus.PAUSE -> {
                downloadTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                downloadProgress.visibility = View.VISIBLE
                downloadTv.text = "已暂停"
            }
            LessonDownloadStatus.WAITING -> {
                downloadTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                downloadProgress.visibility = View.GONE
                downloadTv.text = "等待下载"
            }
        }
        // Listeners are replaced on every full bind, so a recycled view acts on the entry it
        // currently shows.
        downloadTv.onClick {
            BossLogCollector.instance.logModuleEvent("fx_kcxq_xz_click", MODULE,info.lessonId)
            EventCollector.instance.track("kf_cz_kcxq_Bxzsp")
            // The state is read when the tap happens, not when the row was bound. Without a ready
            // playback, no status leads to any download action.
            if (info.isPlaybackReady) {
                when (LessonDownloadStatus.of(info.state)) {
                    // UNDOWNLOAD, ERROR and PAUSE post a start event, DOWNLOADING and WAITING post
                    // a pause event, and COMPLETE opens the offline screen. For example, a failed
                    // download retries on the next tap.
                    LessonDownloadStatus.UNDOWNLOAD -> {
                        EventBus.post(StartDownloadEvent())
                    }
                    LessonDownloadStatus.DOWNLOADING -> {
                        EventBus.post(PauseDownloadEvent())
                    }
                    LessonDownloadStatus.COMPLETE -> {
                        mContext.startActivity(Intent(mContext, OfflineLessonActivity::class.java))
                    }
                    LessonDownloadStatus.ERROR -> {
                        EventBus.post(StartDownloadEvent())
                    }
                    LessonDownloadStatus.PAUSE -> {
                        EventBus.post(StartDownloadEvent())
                    }
                    LessonDownloadStatus.WAITING -> {
                        EventBus.post(PauseDownloadEvent())
                    }
                }
            } else {
                Toast.makeText(mContext, "本节课没有回放", Toast.LENGTH_SHORT).show()
            }
        }
        playIv.onClick {
            BossLogCollector.instance.logModuleEvent("fx_kcxq_kchf_click", MODULE,info.lessonId)
            EventCollector.instance.track("kf_cz_kcxq_Bckhf")
            if (info.isPlaybackReady) {
                // The lesson id and type are passed as extras to the routed replay list screen.
                val request = ARouter.getInstance().build("/fd_replay/lessonPlaybackListActivity")
                request.withString("lessonId", info.lessonId)
                request.withInt("lessonType", info.lessonType)

                request.navigation()
            } else {
                Toast.makeText(mContext, "本节课没有回放", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Called for partial updates, so a progress tick redraws only the bar and not the labels or
     * listeners.
     */
    override fun convertPayloads(helper: BaseViewHolder, data: LessonDetailMultiEntry, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. Any payload other than the progress string leaves the
        // row unchanged.
        val str = payloads?.get(0) as? String
        val info = data.entry as DetailPlaybackInfo
        if (str == PROGRESS) {
            // The value is read from the entry, so the caller must update currentProgress before
            // notifying with the progress payload.
            helper.setProgress(LessonIds.downloadProgress, info.currentProgress)
        }
    }
}
