/*
 * Supplies class session details to the shared classroom code through ClassAdapter, mostly taken
 * from constructor values. lessonKey serves as the channel name. Course extension info is fetched
 * asynchronously when the adapter is built and again on demand while it is missing. Each result
 * goes into a field and into CourseExtensionStore, and every subscription is added to the
 * activity's composite disposable.
 */
package com.allalix.fudaoagora.corev4.supervise.adapter

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudaoagora.CourseExtensionStore
import com.allalix.fudaoagora.FudaoApiImpl
import com.allalix.fudaoagora.corev4.fudao.ClassAdapter
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import com.allalix.hfs.fudao.datasource.subscribeData
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SuperviseClassRealAdapter(private var startTime: Long, private var lessonKey: String, private val classInfo: ClassBasicInfo?, private val teacherInfo: TeacherInfo?, private val classType: Int, private val sessionId: String, private val activity: BaseActivity) : ClassAdapter {

    /**
     * Stays null until a fetch delivers a value, and getExtensionInfo returns null until then.
     */
    private var courseExtensionInfo: CourseExtensionInfo? = null

    /**
     * Set to true in init right after the fetch is started, so isVideoEnabled returns true once
     * construction ends.
     */
    private var started: Boolean = false

    private var fetched = false

    /**
     * This block must stay below the field declarations. If a fetch delivered synchronously, a
     * later `= null` initializer would overwrite its result.
     */
    init {
        fetchExtendInfo()
        started = true
    }

    /**
     * Each call opens a new subscription, and addTo ties it to the activity's disposables so it is
     * disposed with them.
     */
    private fun fetchExtendInfo() {
        DataSourceKodeinHolder.module.direct.instance<SoftwareCheckDataSource>().getCourseExtensionInfo(getChannelName())
                .subscribeData {
                    courseExtensionInfo = it
                    CourseExtensionStore.saveExtensionInfo(it)
                }.addTo(activity.compositeDisposable())
    }

    override fun getChannelName(): String {
        return lessonKey
    }

    override fun isVideoEnabled(): Boolean {
        return started
    }

    /**
     * When no info is cached, this starts another fetch and still returns null. Callers have to
     * ask again later, and repeated calls while a fetch is pending each start one more.
     */
    override fun getExtensionInfo(): CourseExtensionInfo? {
        return courseExtensionInfo ?: run {
            fetchExtendInfo()
            null
        }
    }

    /**
     * A startTime of 0 means unset and gives 0. Otherwise the result is the elapsed milliseconds;
     * for example, startTime 1_000 at time 61_000 gives 60_000.
     */
    override fun getStartTime(): Long {
        return if (startTime3 == 0L) 0 else System.currentTimeMillis() - startTime3
    }

    override fun isFinished(): Boolean {
        return FudaoApiImpl.isClassFinish()
    }

    override fun getClassId(): String {
        return ""
    }

    /**
     * Code 3 is the value getUserName labels 答疑.
     */
    override fun isReplay(): Boolean {
        return classType == 3
    }

    override fun isMicEnabled(): Boolean {
        return fetched
    }

    override fun getSessionId(): String {
        return sessionId
    }

    /**
     * When video is off, the room is classInfo's teacherId if it is non-empty, otherwise
     * teacherInfo.id. With video on, or with neither source, the room is "".
     */
    override fun getRoomName(): String {
        if (!isVideoEnabled()) {
            if (classInfo?.teacherId?.isNotEmpty() == true) {
                return classInfo.teacherId
            }
            if (teacherInfo != null) {
                return teacherInfo.id
            }
        }
        return ""
    }

    /**
     * Maps classType codes 1 to 4 to their labels, and any other value to 未知.
     */
    override fun getUserName(): String = when (classType) {
        1 -> "试听"
        2 -> "正式"
        3 -> "答疑"
        4 -> "软测"
        else -> "未知"
    }

    /**
     * A read-only alias of startTime that getStartTime reads.
     */
    val startTime3: Long
        get() = startTime

}
