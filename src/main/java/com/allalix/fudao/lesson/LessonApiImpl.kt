/*
 * Implements LessonApi, connecting lesson screens to download storage, curriculum fragments and
 * the class API reached through ARouter. Most methods only delegate or wrap arguments, while
 * openTimeTable holds the decision logic: device type, VIP status, class activity and a
 * late-evening window pick whether a lesson is blocked, joined, cancelled or enrolled, sometimes
 * after a confirmation dialog. The dependencies are held in lazy fields, so DI and routing lookups
 * happen on first use rather than when the object is created.
 */
package com.allalix.fudao.lesson

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.LessonVideoListActivity
import com.allalix.fudao.LessonVideoListFragment
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudao.api.lesson.ChatNavigator
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.common.download.DownloadApkUtils
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.download.DownloadManager
import com.allalix.fudao.download.StorageUtil
import com.allalix.fudao.lesson.curriculum.CurriculumAction
import com.allalix.fudao.lesson.curriculum.student.CurriculumFragment
import com.allalix.fudao.lesson.curriculum.teacher.TeacherCurriculumFragment
import com.allalix.fudao.lesson.fudaoTab.helper.CurriculumHelper
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1a
import com.allalix.yxdnaui.showDialogView2a
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.jetbrains.anko.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

class LessonApiImpl : LessonApi {

    /**
     * Resolved from the Kodein module on first access; createChatFragment does its own lookup
     * instead of reading this field.
     */
    private val userInfoCache: UserInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }
    private val appInfo: AppInfo by lazy { DataSourceKodeinHolder.module.direct.instance<AppInfo>() }
    private val fdclassApi: FdClassApi by lazy { ARouter.getInstance().navigation(FdClassApi::class.java) }

    override fun init(context: Context) {
        //do nothing
    }

    /**
     * The result comes from local storage only; no network check is made.
     */
    override fun isLessonAvailable(lessonId: String, sessionId: String): Boolean {
        return StorageUtil.isVideoDownloaded(lessonId, sessionId)
    }

    override fun setLessonState(state: Boolean, calendarCountName: String) {
        CurriculumHelper.updateCalendarCount(state, calendarCountName)
    }

    /**
     * Pauses only when something is downloading, and in that case shows a toast saying playback
     * video downloads were paused for a smoother class.
     */
    override fun initLesson(context: Context) {
        val downloadManager = DownloadManager
        if (downloadManager.downloadingCount() > 0) {
            downloadManager.pauseAll()
            Toast.makeText(context, "为了提升的上课的体验，回放视频已暂停！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Bundle keys match the extras that startLibVideoListActivity passes, so the fragment and the
     * activity receive the same argument set.
     */
    override fun getLibVideoListFragment(context: Context, ids: ArrayList<String>, subject: Int, videoTitle: String, pageTitle: String, videos: ArrayList<RecordVideo>): BaseFragment {
        return LessonVideoListFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("lesson_video_ids", ids)
                putParcelableArrayList("lesson_video_videos", videos)
                putInt("lesson_video_subject", subject)
                putString("lesson_video_title", videoTitle)
                putString("lesson_page_title", pageTitle)
            }
        }
    }

    /**
     * Builds the expected path without checking that the file exists, e.g. lessonId "a" and
     * sessionId "b" give <playback cache dir>/a/b.mp4.
     */
    override fun getCourseName(lessonId: String, sessionId: String): String {
        return File(StorageUtil.getPlaybackCacheDir(), lessonId + "/" + sessionId + ".mp4").absolutePath
    }

    /**
     * A fragment that isn't a CurriculumAction makes the safe cast yield null, and the elvis then
     * throws.
     */
    override fun scheduleReminder(fragment: Fragment, date: Long) {
        (fragment as? CurriculumAction)?.changeDate(date) ?: throw IllegalArgumentException("fragment must be CurriculumAction")
    }

    override fun startLibVideoListActivity(context: Context, ids: List<String>, subject: Int, videoTitle: String, pageTitle: String, videos: ArrayList<RecordVideo>) {
        // Anko turns each pair into an intent extra, using the same keys as
        // getLibVideoListFragment.
        context.startActivity<LessonVideoListActivity>(
                "lesson_video_title" to videoTitle,
                "lesson_video_ids" to ids,
                "lesson_video_videos" to videos,
                "lesson_video_subject" to subject,
                "lesson_page_title" to pageTitle
        )
    }


    override fun openTimeTable(lesson: TimeTableInfo, activity: YxBaseActivity) {
        // Parsed once before the branch because both ClassBasicInfo forms need it.
        val lessonType = LessonTypeDef.Companion_2.parse2LessonTypeDef(lesson.lessonType)
        when (appInfo.deviceType) {
            // On this device type no class is opened; the user is pointed to the other app
            // instead.
            DeviceType.ANDROID_HFS_PHONE -> {
                EventCollector.track("tab_fudao_open")
                showShieldDialog(activity)
            }
            // Joins directly with no VIP, registration or late-hour checks.
            DeviceType.ANDROID_HFS_P_PHONE -> {
                val classBasicInfo = ClassBasicInfo(
                        "",
                        lesson.teacherId,
                        lesson.startTime,
                        lesson.endTime,
                        lessonType,
                        lesson.id)
                fdclassApi.joinClass(classBasicInfo, activity)
            }
            else -> {
                if (userInfoCache.isVip()) {
                    // For VIP users the student id fills the first field and the teacher field is
                    // empty, the reverse of the non-VIP form.
                    val vipClassBasicInfo = ClassBasicInfo(
                            lesson.studentId,
                            "",
                            lesson.startTime,
                            lesson.endTime,
                            lessonType,
                            lesson.id
                    )
                    // Courseware isn't a constructor argument, so it is set before the object is
                    // handed to cancelClass.
                    vipClassBasicInfo.courseware = lesson.courseware
                    fdclassApi.cancelClass(vipClassBasicInfo, activity)
                } else {
                    val classBasicInfo = ClassBasicInfo(
                            "",
                            lesson.teacherId,
                            lesson.startTime,
                            lesson.endTime,
                            lessonType,
                            lesson.id
                    )
                    // An active class with a registered user skips the late-hour check and joins
                    // at once.
                    if (fdclassApi.isClassActive() && userInfoCache.isRegistered()) {
                        fdclassApi.joinClass(classBasicInfo, activity)
                        return
                    }
                    // lessons ending between 21:00 today and 05:00 tomorrow need a confirmation
                    val calendar = Calendar.getInstance()
                    // Adding zero days leaves the date unchanged, so the window starts at
                    // 21:00:00.000 today.
                    calendar.add(Calendar.DATE, 0);
                    calendar.set(Calendar.HOUR_OF_DAY, 21);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    val startTime = calendar.timeInMillis
                    // Moves to the next day before setting 05:00, so the window spans midnight.
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 5);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    val endTime = calendar.timeInMillis
                    // Despite its name this holds the lesson's end time, and that is what the
                    // window is tested against.
                    val lessonStartTime = classBasicInfo.endTime
                    // Example: an end at 22:30 today or 01:00 tomorrow shows the dialog; an end at
                    // exactly 21:00, at 20:59, or at 01:00 today goes straight to enrollment.
                    if (startTime <= lessonStartTime
                            && endTime >= lessonStartTime
                            && classBasicInfo.endTime != startTime) {
                        // The end time is formatted as HH:mm, e.g. "22:30", for the dialog text.
                        val lessonEndtime = Date(classBasicInfo.endTime).toFormat("HH:mm")
                        showLimitDialog(lessonEndtime, classBasicInfo, activity)
                    } else {
                        fdclassApi.enrollClass(classBasicInfo, activity)
                    }
                }
            }
        }
    }

    override fun createChatFragment(chatNavigator: ChatNavigator): Fragment {
        // Looks up UserInfoCache afresh on each call; VIP users get the teacher curriculum
        // fragment, others the student one, both with isPhone false.
        if (DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().isVip()) {
            return TeacherCurriculumFragment().apply {
                isPhone = false
                this.chatNavigator = chatNavigator
            }
        } else {
            return CurriculumFragment().apply {
                isPhone = false
                this.chatNavigator = chatNavigator
            }
        }
    }

    /**
     * Only the positive button enrolls; the negative button has no action attached here, so
     * declining does nothing more.
     */
    private fun showLimitDialog(lessonEndtime: String, classBasicInfo: ClassBasicInfo, activity: YxBaseActivity) {
        showDialogView1a(activity) {
            setDialogTitle("提示")
            setContent("本节课的下课时间${lessonEndtime}太晚了，您确认继续上课吗？")
            positiveButton("继续上课") {
                fdclassApi.enrollClass(classBasicInfo, activity)
            }
            negativeButton("休息一下")
        }.show()
    }

    private fun showShieldDialog(activity: YxBaseActivity) {
        val type = DownloadApkUtils.HFSClientType.FUDAO
        // The same debug flag goes to every DownloadApkUtils call here, keeping the install check,
        // launch and download consistent.
        val debug = AppConfig.isLogEnabled()
        // Checked once when the dialog is built, so the button label and its action stay fixed
        // even if the install state changes while the dialog is open.
        val isFdInstall = DownloadApkUtils.isInstalled(activity, debug, type)
        showDialogView2a(activity) {
            setContent("请移步示例学堂APP上课")
            positiveButton(if (isFdInstall) "打开" else "下载") {
                if (isFdInstall) {
                    activity.runOnUiThread {
                        DownloadApkUtils.launchApp(activity, debug, type)
                    }
                } else {
                    // The tracking event is recorded only on the download path, not when the app
                    // is opened.
                    EventCollector.track("tab_fudao_download")
                    activity.runOnUiThread {
                        DownloadApkUtils.downloadAndInstall(activity, debug, type)
                    }
                }
            }
        }.show()
    }
}
