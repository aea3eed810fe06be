/*
 * Adapts SoftwareCheckService calls into Flowable streams for the SoftwareCheckDataSource
 * contract. Each method makes one service call and shares no state with the others, since the
 * fields only hold dependencies resolved from the data-source Kodein module by default. Most
 * results go through processResult or mapResult with a lambda that turns a null data payload into
 * an empty list, a bare Any or a default extension info. getImStudentInfo instead unwraps the
 * payload itself, and getClassToken hands back the service stream untouched.
 */
package com.allalix.hfs.fudao.datasource.repositories.toolre.impl

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.toolapi.ConfigService
import com.allalix.hfs.fudao.datasource.channel.toolapi.SoftwareCheckService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.HfsException
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.IMStudentSimpleInfo
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SoftwareCheckClassExtendInfo
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SoftwareCheckClassTokenInfo
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SoftwareCheckRepository(
        private val softwareCheckService: SoftwareCheckService = DataSourceKodeinHolder.module.direct.instance(),
        private val configService: ConfigService = DataSourceKodeinHolder.module.direct.instance(),
        private val userInfoCacheImpl: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
) : SoftwareCheckDataSource {
    /**
     * Builds a fresh list by converting each staff courseware entry with toResourceItem, so three
     * entries give three ResourceItems in the same order.
     */
    override fun getResourceItems(): Flowable<HfsResult<List<ResourceItem>>> {
        val stub = emptyList<ResourceItem>()
        return softwareCheckService.listStaffCoursewares()
                .mapResult(stub, false) {
                    // Writes an empty list back into the response, so a null payload produces an
                    // empty result rather than a null one.
                    if (it.data.isNullOrEmpty()) {
                        it.data = emptyList()
                    }
                    val resultList = mutableListOf<ResourceItem>()
                    it.data?.forEach { item ->
                        resultList.add(item.toResourceItem())
                    }
                    resultList
                }
    }

    /**
     * A missing permission payload is replaced by a bare Any, so the result's data field is never
     * left null by this lambda.
     */
    override fun checkSupervisePermission(req: SupervisePermissionCheckReq): Flowable<HfsResult<Any>> {
        return softwareCheckService.checkSoftwareCheckLesson(req)
                .processResult(false) {
                    it.data = it.data ?: Any()
                }
    }

    /**
     * The empty lambda leaves the video auth payload as the service returned it, whether or not it
     * is null.
     */
    override fun getVideoAuth(): Flowable<HfsResult<VideoAuth>> {
        return softwareCheckService.getVideoAuth()
                .processResult { }
    }

    override fun getCourseExtensionInfo(sessionId: String): Flowable<HfsResult<CourseExtensionInfo>> {
        // fallback used when the response carries no extension data
        val defaultInfo = SoftwareCheckClassExtendInfo().toCourseExtensionInfo()
        return softwareCheckService.getExtendInfo(sessionId)
                .mapResult(defaultInfo) {
                    val softwareCheckClassExtendInfo = it.data
                    // A null payload picks the same default instance that was given to mapResult,
                    // so both paths return identical data.
                    return@mapResult if (softwareCheckClassExtendInfo == null) {
                        defaultInfo
                    } else {
                        softwareCheckClassExtendInfo.toCourseExtensionInfo()
                    }
                }
    }

    /**
     * The state check is made through the service's deleteClassroomToken call with the given
     * token, and a null payload becomes a bare Any.
     */
    override fun checkSoftwareState(lessonToken: String): Flowable<HfsResult<Any>> {
        return softwareCheckService.deleteClassroomToken(lessonToken).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    override fun getImStudentInfo(userName: String): Flowable<IMStudentSimpleInfo> {
        // Only the payload is emitted; the HfsResult envelope is dropped here. A success without one
        // emits an empty info, a failure without one fails with its code and message.
        return softwareCheckService.getStudentInfo(userName)
                .map { it.data ?: if (it.success) IMStudentSimpleInfo() else throw HfsException(it.code, it.msg) }
    }

    /**
     * Returned without processResult, so the caller sees the raw envelope, including a null data
     * field or a failure flag.
     */
    override fun getClassToken(timetableId: String): Flowable<HfsResult<SoftwareCheckClassTokenInfo>> {
        return softwareCheckService.getClassTokenInfo(timetableId)
    }

    /**
     * Being inner, each instance holds a reference to its enclosing repository, and msg is also
     * handed to Exception as its message.
     */
    inner class TcpGateException(val msg: String) : Exception(msg)

}
