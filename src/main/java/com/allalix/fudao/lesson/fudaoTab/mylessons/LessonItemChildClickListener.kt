/*
 * Handles taps on a child view of a lesson row in the student history list. It reads the tapped
 * item from the adapter given to the constructor, not from the one the callback receives. A lesson
 * without a playback only gets a toast. Otherwise the download state decides the action: start or
 * resume a download through the fragment, cancel it through the fragment's presenter, or open the
 * playback list screen.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew

class LessonItemChildClickListener(private val studentAdapter: StudentHistoryLessonsAdapter,
                                   private val fragment: MyLessons4HfsFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // Throws if the row is empty or holds any type other than StudentHistoryLessonNew.
        val shln = studentAdapter.getItem(position)!! as StudentHistoryLessonNew
        shln.name
        if (shln.isPlaybackReady) {
            //下载相关
            when (shln.state) {
                LessonDownloadStatus.UNDOWNLOAD -> {
                    //未下载，前去下载。
                    fragment.download(shln)
                }

                LessonDownloadStatus.COMPLETE -> {
                    //已下载，跳播放
                    ARouter.getInstance().build("/fd_replay/lessonPlaybackListActivity").apply {
                        // The raw int goes through LessonType and back, so the extra carries that
                        // enum's value.
                        withInt("lessonType", LessonType.Companion.fromInt(shln.lessonType).value)
                        withString("lessonId", shln.lessonId)
                        navigation()
                    }
                }

                LessonDownloadStatus.WAITING -> {
                    fragment.presenter.cancelDownload(shln.lessonId)
                }
                LessonDownloadStatus.PAUSE -> {
                    //继续下载
                    fragment.download(shln)
                }
                LessonDownloadStatus.DOWNLOADING -> {
                    fragment.presenter.cancelDownload(shln.lessonId)
                }
                LessonDownloadStatus.ERROR -> {
                    //重新下载
                    fragment.download(shln)
                }
            }
        } else {
            fragment.toast("本节课没有回放")
        }
    }
}
