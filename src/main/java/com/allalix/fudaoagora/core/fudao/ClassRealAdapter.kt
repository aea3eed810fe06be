/*
 * Adapts a live class session's state for an activity, from constructor values plus course
 * extension info fetched in the background. Construction starts the fetch, and the result is
 * cached in extensionInfo and pushed to AgoraRuntime. The other getters answer from the
 * constructor arguments, except the elapsed time, which is worked out from the clock.
 */
package com.allalix.fudaoagora.core.fudao

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudaoagora.AgoraRuntime
import com.allalix.fudaoagora.FudaoApiImpl
import com.allalix.hfs.fudao.datasource.subscribeNext
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.resolve
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import io.reactivex.rxkotlin.addTo

class ClassRealAdapter(private var live: Boolean,
                       private var startTime: Long,
                       private var lessonKey: String,
                       private val basicInfo: ClassBasicInfo?,
                       private val teacherInfo: TeacherInfo?,
                       private val lessonType: LessonType,
                       private val sessionId: String,
                       private val activity: FudaoActivity) : ClassAdapter {
    /**
     * Read from the activity once at construction, so later changes to its role are not reflected.
     */
    private val teacher = activity.isTeacher()

    init {
        fetchExtendInfo()
    }

    private var extensionInfo: CourseExtensionInfo? = null

    /**
     * Picks the source by role and lesson type: a teacher in a TEST lesson uses
     * SoftwareCheckDataSource, other teachers use AfdDataSource's teacher call, and students use
     * the student call. The subscription is added to the activity's composite disposable.
     */
    private fun fetchExtendInfo() {
        (if (lessonType == LessonType.TEST && activity.isTeacher()) {
            // 老师, 软测
            resolve(SoftwareCheckDataSource::class.java).getTeacherCourseExtension(getLessonKey())
        } else if (activity.isTeacher()) {
            //老师
            resolve(AfdDataSource::class.java).getTeacherCourseExtension(getLessonKey())
        } else {
            //学生
            resolve(AfdDataSource::class.java).getStudentCourseExtension(getLessonKey())
        }).subscribeNext {
            extensionInfo = it
            AgoraRuntime.updateCourseExtensionInfo(it)
        }.addTo(activity.compositeDisposable())
    }

    override val isTeacher: Boolean
        get() = teacher

    override fun isFudaoApiEnabled(): Boolean {
        return FudaoApiImpl.isEnabled()
    }

    override fun isQaLesson(): Boolean {
        return lessonType == LessonType.QA
    }

    /**
     * Returns the cached value if present; otherwise it starts another fetch and returns null, so
     * callers must accept null and ask again later, and each such call issues a new request.
     */
    override fun getExtensionInfo(): CourseExtensionInfo? {
        val info = extensionInfo
        if (info != null) {
            return info
        } else {
            fetchExtendInfo()
            return null
        }
    }

    override fun isLive(): Boolean {
        return live
    }

    override fun getElapsedTime(): Long {
        // A startTime of 0 means the lesson has not begun; otherwise, with startTime 1000 and a
        // current time of 61000, the result is 60000 ms.
        return if (getStartTime() == 0L) {
            //还没开课
            0L
        } else {
            //已经过去多久了
            System.currentTimeMillis() - getStartTime()
        }
    }

    override fun getSessionId(): String {
        return sessionId
    }

    override fun getTeacherId(): String {
        // Teachers get an empty string. Students get basicInfo's teacherId when it is non-empty,
        // then teacherInfo's id, then an empty string.
        return if (isTeacher) {
            ""
        } else {
            if (basicInfo?.teacherId?.isNotEmpty() == true) {
                basicInfo.teacherId
            } else {
                teacherInfo?.id ?: ""
            }

        }
    }

    override fun getLessonTypeLabel(): String {
        // QA and any other unlisted type fall through to the else label.
        return when (lessonType) {
            LessonType.FREE -> "试听课"
            LessonType.FORMAL -> {
                "正式课"
            }
            LessonType.TEST -> "软测课"
            else -> "在线答疑"
        }
    }

    fun getStartTime(): Long {
        return startTime
    }

    override fun getLessonKey(): String {
        return lessonKey
    }
}
