/*
 * Loads history lessons by id and shows them in a bottom dialog whose rows can open, download or
 * cancel the download of a lesson's playback. show resolves its data sources, picks an adapter by
 * device type, shows progress on a YxBaseActivity and requests the lessons. HistoryLessonsMapper
 * reconciles each lesson's download state with the local playback record and the running downloads
 * before the list reaches the adapter. The dialog is built only after a non-empty result arrives.
 * The request and the download and delete event subscriptions all go into composiable, which is
 * disposed together with the presenter when the dialog is dismissed.
 */
package com.allalix.fudao.lessonplan.detail.dialog

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.salomonbrys.kodein.o
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.download.DownloadFileChecker
import com.allalix.fudao.download.DownloadManager
import com.allalix.fudao.download.NetEnableActivity
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.fudaoTab.lessons4parent.ParentHistoryLessonsAdapter
import com.allalix.fudao.lesson.fudaoTab.mylessons.StudentHistoryLessonsAdapter
import com.allalix.fudao.offlinelesson.DeleteEvent
import com.allalix.fudao.util.NetworkUtils
import com.allalix.hfs.fudao.AppInfo2
import com.allalix.hfs.fudao.DeviceType
import com.allalix.hfs.fudao.RxBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonsRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonsParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.hfs.fudao.datasource.subscribeResult
import com.allalix.hfs.fudao.extensions.errorMessage
import com.allalix.fudaoutil.extensions.screenHeight
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.widget.BottomDialog
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

object LessonDialog {

    /**
     * Each call to show replaces this set, so a dismiss handler disposes whichever set is current
     * when the dismiss happens.
     */
    private lateinit var composiable: CompositeDisposable

    /**
     * Each of these private subclasses is passed as the type reference when resolving one
     * dependency in show.
     */
    private class LessonDataSourceType : o<LessonDataSource>()

    private class PlaybackDataSourceType : o<PlaybackDataSource>()

    private class HomeworkDataSourceType : o<HomeworkDataSource>()

    private class ServiceTypeRef : o<AppInfo2>()

    fun show(activity: Activity, lessonIds: List<String>) {
        /**
         * The application context is used for toasts, network checks and resources, while the
         * activity itself hosts the dialog, the presenter and NetEnableActivity.
         */
        val context = activity.applicationContext
        composiable = CompositeDisposable()
        val lessonDataSource: LessonDataSource = DataSourceInjector.getKodein().a().c(LessonDataSourceType(), null)
        val pbds: PlaybackDataSource = DataSourceInjector.getKodein().a().c(PlaybackDataSourceType(), null)
        val hwds: HomeworkDataSource = DataSourceInjector.getKodein().a().c(HomeworkDataSourceType(), null)
        val appInfo: AppInfo2 = DataSourceInjector.getKodein().a().c(ServiceTypeRef(), null)

        /**
         * This stays null until showDialog runs, so adapter callbacks that fire before then make
         * dialog?.dismiss do nothing.
         */
        var dialog: BottomDialog? = null
        val yxBaseActivity = activity as? YxBaseActivity
        yxBaseActivity?.showProgress()
        val presenter = LessonPresenter(activity)
        /**
         * Downloads only when a network is available: on Wi-Fi it downloads at once, on any other
         * network the download is deferred to the callback passed to NetEnableActivity.start, and
         * with no network it only shows a toast.
         */
        val showLesson: (StudentHistoryLessonNew) -> Unit = { lesson ->
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (NetworkUtils.isWifiConnected(context)) {
                    presenter.downloadLesson(lesson)
                } else {
                    NetEnableActivity.start(activity, {
                        presenter.downloadLesson(lesson)
                    })
                }
            } else {
                Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show()
            }
        }
        val lessonAdapter: BaseQuickAdapter<StudentHistoryLessonNew, BaseViewHolder>
        /**
         * Parent phones get ParentHistoryLessonsAdapter with no child-click handling, and every
         * other device type gets the student adapter wired below.
         */
        if (appInfo.deviceType == DeviceType.ANDROID_HFS_P_PHONE) {
            lessonAdapter = ParentHistoryLessonsAdapter()
        } else {
            val studentAdapter = StudentHistoryLessonsAdapter(
                    {
                        dialog?.dismiss(false)
                    }
            )
            studentAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.playbackRl) {
                    val lesson: StudentHistoryLessonNew = studentAdapter.getItem(position)!!
                    if (lesson.isPlaybackReady) {
                        // The download state picks the action: COMPLETE dismisses the dialog
                        // before the playback route is built, PAUSE, UNDOWNLOAD and ERROR start a
                        // download through showLesson, WAITING and DOWNLOADING cancel the
                        // download, and any other state does nothing.
                        when (lesson.state) {
                            LessonDownloadStatus.COMPLETE -> {
                                dialog?.dismiss(false)
                                val route = com.c.a.a.b.a_2.b().a("/fd_replay/lessonPlaybackListActivity")
                                route.a("lessonType", LessonType.fromInt(lesson.lessonType))
                                route.a("lessonId", lesson.lessonId)
                                route.s()
                            }
                            LessonDownloadStatus.PAUSE,
                            LessonDownloadStatus.UNDOWNLOAD,
                            LessonDownloadStatus.ERROR -> {
                                showLesson(lesson)
                            }
                            LessonDownloadStatus.WAITING,
                            LessonDownloadStatus.DOWNLOADING -> {
                                presenter.cancelDownload(lesson.lessonId)
                            }
                            else -> {
                            }
                        }
                    } else {
                        // Lessons with isPlaybackReady false get only this toast, whatever their
                        // download state.
                        Toast.makeText(context, "本节课没有回放", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            lessonAdapter = studentAdapter
        }

        val showDialog: () -> Unit = {
            val yxDialog = BottomDialog(activity)
            yxDialog.setCustomView(R.layout.layout_bottom_dialog_d) { view, dialog ->
                view.findViewById<TextView>(R.id.title).text = "学习记录"
                val recyclerView: MaxHeightRecyclerView = view.findViewById(R.id.recyclerView)
                // Limits the list to half the screen height, reduced by a value computed from 50
                // for the view's context.
                recyclerView.setMaxHeight(context.screenHeight() / 2 - org.jetbrains.anko.g.a(recyclerView.context, 50))
                recyclerView.layoutManager = LinearLayoutManager(context)
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                // The divider drawable is applied only if the resource resolves, and otherwise the
                // decoration keeps its default.
                ContextCompat.getDrawable(context, R.drawable.recyclerview_divider_2)?.let {
                    dividerItemDecoration.setDrawable(it)
                }
                recyclerView.addItemDecoration(dividerItemDecoration)
                recyclerView.adapter = lessonAdapter
                // Download and delete events are forwarded to the adapter while the dialog is
                // open, and adding them to composiable ends them when the dialog is dismissed.
                RxBus.add(DownloadEvent::class.java).b {
                    (recyclerView.adapter as StudentHistoryLessonsAdapter).onDownloadEvent(it)
                }.addTo(composiable)
                RxBus.add(DeleteEvent::class.java).b {
                    (recyclerView.adapter as StudentHistoryLessonsAdapter).onDeleteEvent(it)
                }.addTo(composiable)
                view.findViewById<View>(R.id.close).onClick { dialog.dismiss() }
            }
            yxDialog.setOnDismiss {
                // Dismissal is the only place where the request, the event subscriptions and the
                // presenter are released.
                composiable.dispose()
                presenter.dispose()
            }
            yxDialog.setCancelable(true)
            yxDialog.setCanceledOnTouchOutside(true)
            dialog = yxDialog
            dialog?.show()
        }
        /**
         * HistoryLessonsMapper is put into the chain ahead of subscribeResult. Whatever the
         * outcome, onDismiss hides the progress shown above, and transport errors and result
         * errors each end in a toast.
         */
        val disposable: Disposable = lessonDataSource.getLessons(LessonsParam(lessonIds)).a(Schedulers.b()).c(HistoryLessonsMapper(pbds, hwds)).subscribeResult(onError = {
            Toast.makeText(context, it.errorMessage(), Toast.LENGTH_SHORT).show()
        }, onDismiss = {
            yxBaseActivity?.dismissProgress()
        }, onResultError = {
            Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
        }) {
            // An empty lessonInfo leaves the adapter untouched and opens no dialog, so the user
            // sees only the progress disappear.
            if (!it.lessonInfo.isEmpty()) {
                lessonAdapter.setNewData(it.lessonInfo)
                showDialog()
            }
        }
        /**
         * The request goes into the same set as the later event subscriptions, so dismissing the
         * dialog ends it if it is still running.
         */
        disposable.addTo(composiable)
    }

    /**
     * Mutates the lessons inside the incoming result in place and returns that same object.
     */
    private class HistoryLessonsMapper(val pbds: PlaybackDataSource,
                                       val hwds: HomeworkDataSource) : Function<HfsResult<HistoryLessonsRecord>, HfsResult<HistoryLessonsRecord>> {
        override fun apply(t: HfsResult<HistoryLessonsRecord>): HfsResult<HistoryLessonsRecord> {
            // Requires t.data to be non-null, because the !! throws otherwise.
            for (lesson in t.data!!.lessonInfo) {
                val playback = pbds.getHistoryLesson(lesson.lessonId)
                if (playback != null) {
                    // Lessons without a local playback record keep the state they arrived with.
                    lesson.state = LessonDownloadStatus.of(playback.status)
                    when (lesson.state) {
                        LessonDownloadStatus.COMPLETE -> {
                            // A COMPLETE record whose files fail DownloadFileChecker.isComplete is
                            // shown as UNDOWNLOAD. Its local record is also deleted, so the next
                            // download starts fresh.
                            if (!DownloadFileChecker.isComplete(playback)) {
                                lesson.state = LessonDownloadStatus.UNDOWNLOAD
                                pbds.deleteLessons(listOf(lesson.lessonId))
                            }
                        }
                        // A paused record is left as it is.
                        LessonDownloadStatus.PAUSE -> {
                        }
                        else -> {
                            // not among the running downloads: show it as paused
                            val task = DownloadManager.lessonDownloadContexts.values.firstOrNull { it.lesson.lessonId == playback.lessonId }
                            if (task == null) {
                                lesson.state = LessonDownloadStatus.PAUSE
                            }
                        }
                    }
                }
                // This runs for every lesson, with or without a playback record, and copies the
                // stored homework click time onto the lesson.
                lesson.homework.checkedHomeworkClickTime = hwds.getHomeworkClickTime(lesson.homework.id)
            }
            return t
        }

    }
}
