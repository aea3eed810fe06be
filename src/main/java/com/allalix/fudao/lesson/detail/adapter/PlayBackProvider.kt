/*
 * Binds one playback row of the lesson detail list: it sets the download button's icon, text and
 * progress bar from the playback's state code, and wires the play and download buttons. The state
 * code (1 to 6) drives both the drawing in convert and the download button's action, and the click
 * handlers and convertPayloads write new codes back into the shared DetailPlaybackInfoExt. That
 * way a later rebind of the row shows the updated state. Progress updates arrive as a "progress"
 * payload and read their value from NewDownloadHelper, not from the row data.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.download.DownloadManager
import com.allalix.fudao.download.DownloadUtils
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.offlinelesson.OfflineLessonActivity
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * type is not used for drawing; it is only passed to NewDownloadHelper.startDownload along with
 * the row position when a download starts.
 */
class PlayBackProvider(val type: Int) : BaseItemProvider<LessonDetailInfoMultiEntry, BaseViewHolder>() {
    @Suppress("UNCHECKED_CAST")
    override fun convert(helper: BaseViewHolder, data: LessonDetailInfoMultiEntry?, position: Int) {
        val rId = LessonIds.downloadTv
        val tId = LessonIds.playTv
        val downloadButton = helper.getView<TextView>(rId)
        val playButton = helper.getView<TextView>(tId)
        // The download button is shown only when the data source reports a phone; on other devices
        // only the play button is reachable.
        val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
        if (dataSource.isPhone()) {
            downloadButton.visibility = View.VISIBLE
        } else {
            downloadButton.visibility = View.GONE
        }
        val progressBar = helper.getView<ProgressBar>(LessonIds.downloadProgress)

        // A null data or an entry that is not a DetailPlaybackInfoExt throws here, so this
        // provider must only receive playback entries.
        val playbackExt = data!!.entry as DetailPlaybackInfoExt
        // State codes outside 1 to 6 change nothing, so a recycled holder keeps the icon, text and
        // bar of the row it last showed.
        when (playbackExt.detailPlayBackInfo.state) {
            1 -> {
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(LessonDrawables.iconDownload, 0, 0, 0)
                downloadButton.text = "下载"
                progressBar.visibility = View.GONE
            }
            2 -> {
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(LessonDrawables.iconDownloading, 0, 0, 0)
                downloadButton.text = "下载中"
                progressBar.visibility = View.VISIBLE
                progressBar.progress = playbackExt.detailPlayBackInfo.currentProgress
            }
            // The paused state shows the bar but does not set its progress, so it keeps whatever
            // value the bar last held.
            3 -> {
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(LessonDrawables.iconPaused, 0, 0, 0)
                progressBar.visibility = View.VISIBLE
                downloadButton.text = "已暂停"
            }

            4 -> {
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                progressBar.visibility = View.GONE
                downloadButton.text = "等待下载"
            }
            5 -> {
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(LessonDrawables.iconPlayback, 0, 0, 0)

                progressBar.visibility = View.GONE
                downloadButton.text = "查看回放"
            }
            6 -> {
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                progressBar.visibility = View.GONE
                downloadButton.text = "下载失败"
            }
        }

        // Every tap is logged with the lesson id, even when no playback exists; only ready
        // playbacks open a player.
        helper.getView<TextView>(tId).setOnClickListener {
            BossLogCollector.instance.logModuleEvent("kcb_kchf_bf_click", "kcb", playbackExt.detailPlayBackInfo.lessonId)
            if (playbackExt.detailPlayBackInfo.isPlaybackReady) {

                val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()

                // The device check picks the route: phones open the playback list with an online
                // flag, other devices open the pad player with differently named extras.
                if (dataSource.isPhone()) {
                    ARouter.getInstance().build("/fd_replay/lessonPlaybackListActivity")
                            .withString("lessonId", playbackExt.detailPlayBackInfo.lessonId)
                            .withInt("lessonType", playbackExt.detailPlayBackInfo.lessonType)
                            .withBoolean("isOffline", false)
                            .navigation()
                } else {
                    ARouter.getInstance().build("/fd_replay/padPlaybackActivity")
                            .withInt("key_lesson_type",
                                    playbackExt.detailPlayBackInfo.lessonType)
                            .withString("key_lesson_id",
                                    (playbackExt.detailPlayBackInfo).lessonId).navigation()
                }
            } else {
                Toast.makeText(mContext, "本节课没有回放", Toast.LENGTH_SHORT).show()

            }
        }

        // On a ready playback the action depends on the current state: 1, 3 or 6 start or resume,
        // 2 pauses, 5 opens the offline list, 4 posts an event, and any other code does nothing.
        helper.getView<TextView>(rId).setOnClickListener {
            if (playbackExt.detailPlayBackInfo.isPlaybackReady) {
                when (playbackExt.detailPlayBackInfo.state) {
                //开始或继续下载
                    1, 3, 6 -> {
                        (mContext as? BaseActivity)?.let {
                            GranterUtils.create(it).apply {
                                addPermissions(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                request({
                                    // startDownload is called before downloadLesson, with this
                                    // row's position, once the permission request succeeds.
                                    NewDownloadHelper.startDownload(
                                            (playbackExt.detailPlayBackInfo).lessonId,
                                            type, position)

                                    // A StudentHistoryLessonNew is built from the row's fields to
                                    // describe the lesson. An error hides the bar (INVISIBLE, not
                                    // GONE) and shows the error text, leaving the state code
                                    // unchanged.
                                    NewDownloadHelper.downloadLesson(
                                            StudentHistoryLessonNew(
                                                    teacherInfo = (LessonTeacherInfo(
                                                            familyName = playbackExt.teacherFamilyName)),
                                                    lessonType = playbackExt.lessonType,
                                                    subject = playbackExt.subject,
                                                    lessonId = playbackExt.detailPlayBackInfo.lessonId,
                                                    startTime = playbackExt.startTime,
                                                    endTime = playbackExt.endTime,
                                                    sessionsInfo = playbackExt.sessionsInfo,
                                                    order = playbackExt.order,
                                                    name = playbackExt.name

                                            ), onError = { error ->
                                        helper.getView<ProgressBar>(LessonIds.downloadProgress).visibility = View.INVISIBLE

                                        Toast.makeText(helper.itemView.context, error, Toast.LENGTH_SHORT).show()
                                    }) {
                                        // The success callback switches the row to state 2, so the
                                        // next tap pauses instead of starting again.
                                        downloadButton.text = "下载中"

                                        downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                                                LessonDrawables.iconDownloading, 0, 0, 0)
                                        (playbackExt.detailPlayBackInfo).state = 2
                                        helper.getView<ProgressBar>(LessonIds.downloadProgress).visibility = View.VISIBLE
                                    }
                                })
                            }
                        }
                    }
                    2 -> {
                        val lessonId = (playbackExt.detailPlayBackInfo).lessonId
                        // An empty lesson id skips the pause call, yet the row still switches to
                        // state 3.
                        if (lessonId.isNotEmpty()) {
                            DownloadManager.pause(listOf(lessonId))
                        }
                        downloadButton.text = "已暂停"
                        downloadButton.setCompoundDrawablesWithIntrinsicBounds(
                                LessonDrawables.iconPaused, 0, 0, 0)
                        (playbackExt.detailPlayBackInfo).state = 3
                    }
                    // Once state 5 is reached the download button opens the offline lesson screen
                    // instead of downloading.
                    5 -> mContext.startActivity(Intent(mContext, OfflineLessonActivity::class.java))

                    4 -> {
                        // For state 4 only a DownloadUtils event is posted; the row's state and
                        // views stay as they are.
                        EventBus.post(DownloadUtils())
                    }
                    else -> {
                    }
                }
            } else {
                Toast.makeText(mContext, "本节课没有回放", Toast.LENGTH_SHORT).show()
            }

        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun convertPayloads(helper: BaseViewHolder, data: LessonDetailInfoMultiEntry, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read, and only the string "progress" is handled; any other
        // payload leaves the row untouched.
        val payload = payloads[0] as? String
        val playbackExt = data.entry as DetailPlaybackInfoExt
        when (payload) {
            "progress" -> {
                val progressOne = NewDownloadHelper.getProgress(playbackExt.detailPlayBackInfo.lessonId)
                // For example, a stored progress of 100 clears the entry and turns the row into
                // state 5 with its playback icon, while a value of 42 just sets the bar to 42.
                if (progressOne >= 100) {
                    NewDownloadHelper.clearProgress(playbackExt.detailPlayBackInfo.lessonId)

                    val downloadButton = helper.getView<TextView>(LessonIds.downloadTv)
                    val progressBar = helper.getView<ProgressBar>(LessonIds.downloadProgress)

                    downloadButton.setCompoundDrawablesWithIntrinsicBounds(LessonDrawables.iconPlayback, 0, 0, 0)

                    progressBar.visibility = View.GONE
                    downloadButton.text = "查看回放"
                    playbackExt.detailPlayBackInfo.state = 5
                } else {
                    helper.setProgress(LessonIds.downloadProgress, progressOne)
                }

            }
        }
    }

    /**
     * Rows whose view type is 3 are bound by this provider.
     */
    override fun viewType(): Int {
        return 3
    }

    override fun layout(): Int {
        return LessonLayouts.itemLessonPlayback
    }
}
