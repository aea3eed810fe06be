/*
 * Implements ClassAdapter from constructor values, mostly returned as they are or with fallbacks.
 * The course extension info is loaded in init from AfdDataSource by sessionId. A successful
 * response with data is kept in a field and saved to CourseExtensionStore, and the subscription is
 * tied to the activity's composite disposable.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudaoagora.CourseExtensionStore
import com.allalix.fudaoagora.FudaoApiImpl
import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The class as the classroom's tools see it; the course's extension info is fetched once at the
 * start and again on a read that finds none.
 */
class ClassRealAdapter(private val replay: Boolean,
                       private val startTime: Long,
                       private val lessonKey: String,
                       private val classInfo: ClassBasicInfo?,
                       private val teacherInfo: TeacherInfo?,
                       private val classType: Int,
                       private val sessionId: String,
                       private val activity: FudaoActivity) : ClassAdapter {

    /**
     * Stays null until a load succeeds with data; a failed load or a response with success false
     * leaves it unchanged, because the error callback is empty.
     */
    private var courseExtensionInfo: CourseExtensionInfo? = null

    init {
        fetchExtendInfo()
    }

    private fun fetchExtendInfo() {
        DataSourceKodeinHolder.module.direct.instance<AfdDataSource>().loadCourseExtension(sessionId)
            .applySchedulers()
            .subscribe({
                if (it.success && it.data != null) {
                    courseExtensionInfo = it.data
                    CourseExtensionStore.saveExtensionInfo(it.data!!)
                }
            }, {})
            .addTo(activity.compositeDisposable())
    }

    override fun isMicEnabled(): Boolean = true

    /**
     * Class type 3 gets no video; every other type, unknown ones included, does.
     */
    override fun isVideoEnabled(): Boolean = classType != 3

    /**
     * Returns a label for the class type, not a person's name; any type outside 1 to 4 gets the
     * fallback label.
     */
    override fun getUserName(): String = when (classType) {
        1 -> "试听"
        2 -> "正式"
        3 -> "答疑"
        4 -> "软测"
        else -> "未知"
    }

    /**
     * Uses the lesson name first, then the teacher's display name, then an empty string.
     */
    override fun getRoomName(): String = classInfo?.lessonName ?: teacherInfo?.displayName ?: ""

    override fun getChannelName(): String = lessonKey

    override fun isFinished(): Boolean = FudaoApiImpl.isClassFinish()

    /**
     * Returns null at once and starts another load, so repeated reads before a load succeeds each
     * send a new request.
     */
    override fun getExtensionInfo(): CourseExtensionInfo? = courseExtensionInfo ?: run {
        fetchExtendInfo()
        null
    }

    override fun isReplay(): Boolean = replay

    /**
     * Milliseconds since the classroom opened.
     */
    override fun getStartTime(): Long = if (startTime == 0L) 0 else System.currentTimeMillis() - startTime

    /**
     * Unlike getChannelName, which returns the constructor's lessonKey, this reads classInfo and
     * is empty without it.
     */
    override fun getClassId(): String = classInfo?.lessonKey ?: ""

    override fun getSessionId(): String = sessionId
}
