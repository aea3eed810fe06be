/*
 * Supplies session details for a supervised lesson through ClassAdapter. Most values come straight
 * from constructor arguments: the room id is lessonKey, and video is on only when classType is 3.
 * Course extension info is fetched asynchronously from SoftwareCheckDataSource and cached both
 * here and in CourseExtensionStore. Construction starts that fetch and then sets enabled, which is
 * the value isAudioEnabled reports.
 */
package com.allalix.fudaoagora.corev3.supervise.adapter

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudaoagora.CourseExtensionStore
import com.allalix.fudaoagora.FudaoApiImpl
import com.allalix.fudaoagora.corev3.fudao.ClassAdapter
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import com.allalix.hfs.fudao.datasource.subscribeData
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SuperviseClassRealAdapter(private var startTime: Long,
                                private val lessonKey: String,
                                private val classInfo: ClassBasicInfo?,
                                private val teacherInfo: TeacherInfo?,
                                private val classType: Int,
                                private val sessionId: String,
                                private val activity: BaseActivity) : ClassAdapter {

    private var enabled = false
    private var extensionInfo: CourseExtensionInfo? = null
    private var fetched = false

    init {
        fetchExtendInfo()
        enabled = true
    }

    /**
     * The subscription is added to the activity's composite disposable, so it is disposed along
     * with that container. Each emission overwrites extensionInfo and updates the store.
     */
    private fun fetchExtendInfo() {
        val info = DataSourceKodeinHolder.module.direct.instance<SoftwareCheckDataSource>()
                .getCourseExtensionInfo(getRoomId())
        info.subscribeData(handleFlowable = {
            this.extensionInfo = it
            CourseExtensionStore.updateExtensionInfo(it)
        }).addTo(activity.compositeDisposable())
    }

    override fun getRoomId(): String = lessonKey

    override fun isVideoEnabled(): Boolean = classType == 3

    override fun isAudioEnabled(): Boolean = enabled

    override fun getToken(): String = ""

    /**
     * Returns the cached value when present. Otherwise it starts another fetch and returns null,
     * so callers must ask again later. Every call made while the cache is empty starts a new
     * request.
     */
    override fun getCourseExtensionInfo(): CourseExtensionInfo? {
        if (extensionInfo != null) {
            return extensionInfo
        } else {
            fetchExtendInfo()
            return null
        }
    }

    /**
     * Gives elapsed milliseconds since class start, or 0 when no start time is set. For example, a
     * startTime 60000 ms before now gives 60000.
     */
    override fun getStartTime(): Long {
        return if (getClassStartTime() == 0L) {
            0L
        } else {
            System.currentTimeMillis() - getClassStartTime()
        }
    }

    override fun getClassStartTime(): Long = startTime

    override fun isLive(): Boolean = FudaoApiImpl.isLive()

    /**
     * The non-empty teacherId from classInfo wins, then teacherInfo.id. Both apply only while
     * isAudioEnabled is false, and enabled becomes true at the end of init.
     */
    override fun getUserId(): String {
        if (!isAudioEnabled() && classInfo != null && classInfo.teacherId.isNotEmpty()) {
            return classInfo.teacherId
        } else if (!isAudioEnabled() && teacherInfo != null) {
            return teacherInfo.id
        } else {
            return ""
        }
    }

    override fun getSessionId(): String = sessionId


    override fun isReplay(): Boolean = fetched


    /**
     * Maps classType 1 to 4 to fixed labels and any other value to the fallback label.
     */
    override fun getChannelName(): String {
        return when (classType) {
            1 -> "试听"
            2 -> "正式"
            3 -> "答疑"
            4 -> "软测"
            else -> "未知"
        }
    }
}
