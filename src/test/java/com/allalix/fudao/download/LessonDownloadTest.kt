/*
 * setUp starts StandInServer and publishes its address as the fudao.localServer property. It then
 * builds the data-source Kodein graph, YxBase, the OkDownload provider, fake disk stats and
 * NetConfig, and logs in, all before any lesson request. The test lists past lessons, picks one
 * whose playbacks are ready and hands it to NewDownloadHelper.downloadLesson. It then waits for
 * both the start callback and a COMPLETE DownloadEvent on EventBus before checking the files, the
 * stored record and DownloadManager's table of running lesson downloads. waitFor pumps the main
 * looper, so callbacks posted there can run while the test blocks.
 */
package com.allalix.fudao.download

import android.content.Context
import android.os.Looper
import com.allalix.base.YxBase
import com.allalix.fudao.lesson.detail.adapter.NewDownloadHelper
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatusDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.api_v2.LessonsV2Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.liulishuo.okdownload.OkDownloadProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import standin.Seed
import standin.StandInServer
import java.io.File

/**
 * Downloading a held lesson's playbacks for offline use, as the timetable's playback row starts
 * it: the generated videos come from the stand-in into <playback dir>/<lesson>/<session>.mp4 and
 * the lesson is recorded as downloaded; a lesson without generated playbacks is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LessonDownloadTest {

    /**
     * The order matters: the server address, the DI graph and the provider are all in place before
     * NetConfig and the login request.
     */
    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The address StandInServer.start returns is set ahead of NetConfig.initialize and the
        // login request.
        System.setProperty("fudao.localServer", StandInServer.start())
        val appInfo = AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD)
        // This replaces the base graph. The config module binds the Context and AppInfo that
        // lookups in the imported modules resolve from this graph.
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            import(Kodein.Module("config") {
                bind<Context>() with singleton { context }
                bind<AppInfo>() with singleton { appInfo }
            })
            import(com.allalix.hfs.fudao.datasource.di.modules.apiModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.apiModuleHfs)
            import(com.allalix.hfs.fudao.datasource.di.modules.cacheModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.dsModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.dbModule)
        }
        YxBase.init(RuntimeEnvironment.getApplication())
        // the host creates the library's provider at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.allalix.fudao.com.liulishuo.okdownload")
        // and it has storage to download into
        ShadowStatFs.registerStats(DownloadManager.downloadDir, 100_000, 100_000, 100_000)
        NetConfig.initialize(context, appInfo)
        // blockingFirst waits for the whole login. A failed login stops setUp with the server's
        // msg as the message.
        val login = DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
                .login(LoginParam(2, Seed.STUDENT_PHONE, Seed.PASSWORD)).blockingFirst()
        assertTrue(login.msg, login.success)
    }

    @Test
    fun aHeldLessonIsDownloadedFromTheStandInAndRecorded() {
        // The data!! throws if the response body carries no data.
        val lessons = DataSourceKodeinHolder.module.direct.instance<LessonsV2Service>()
                .listHistoricalLessons("", "", 0, 10).blockingFirst().data!!.lessons
        // first throws NoSuchElementException if no listed lesson has ready playbacks and at least
        // one session.
        val lesson = lessons.first { it.isPlaybackReady && it.sessionsInfo.isNotEmpty() }
        // The observer subscribes before the download starts, so a COMPLETE event sent early is
        // still recorded.
        val events = EventBus.observe(DownloadEvent::class.java).test()
        var error: String? = null
        var started = false

        // onError receives a message and the trailing lambda marks the start. The test goes on
        // after whichever comes first.
        NewDownloadHelper.downloadLesson(lesson, onError = { error = it }) { started = true }
        waitFor { started || error != null }
        // If the error callback fired, its message becomes the failure text.
        assertTrue(error ?: "", started)
        // Only a COMPLETE event for this lesson's id ends the wait. Events for other lessons or
        // other states are ignored.
        waitFor { events.values().any { it.lessonId == lesson.lessonId && it.state == LessonDownloadStatusDef.COMPLETE } }

        // Each session must sit at downloadDir/<lessonId>/<sessionId>.mp4 with exactly as many
        // bytes as VIDEO_BYTES.
        lesson.sessionsInfo.forEach {
            val file = File(DownloadManager.downloadDir, "${lesson.lessonId}/${it.id}.mp4")
            assertTrue(file.path, StorageUtil.isVideoDownloaded(lesson.lessonId, it.id))
            assertEquals(standin.LessonsPart.VIDEO_BYTES.toLong(), file.length())
        }
        // the database is not read on the main thread
        val record = Single.fromCallable { DataSourceKodeinHolder.module.direct.instance<PlaybackDataSource>().loadHistoryLesson(lesson.lessonId) }
                .subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(LessonDownloadStatusDef.COMPLETE, record!!.status)
        assertTrue(LessonFileHelper.hasDownloadedFiles(record))
        // Finished downloads are expected to leave no entries in lessonDownloadContexts.
        assertTrue(DownloadManager.lessonDownloadContexts.isEmpty())
    }

    /**
     * Polls the condition for up to 20 seconds, idling the main looper and then sleeping 20 ms
     * each round. It throws IllegalStateException("timed out") when the deadline passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
