/*
 * Adapts SuperviseClassroomService observe endpoints to the SuperviseClassroomDataSource contract:
 * permission check, remark read and post, and token fetch. Each method forwards its argument to
 * one service call and passes the result through processResult with false and a lambda that fills
 * a null payload. The methods differ mainly in that fallback, which is a bare Any or a remark or
 * token built from an empty string. No state is kept between calls.
 */
package com.allalix.hfs.fudao.datasource.repositories.toolre.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.toolapi.SuperviseClassroomService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.PostRemarkReq
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseRemark
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseToken
import com.allalix.hfs.fudao.datasource.repositories.toolre.SuperviseClassroomDataSource
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SuperviseClassroomRepository(
        private val classroomService: SuperviseClassroomService = DataSourceKodeinHolder.module.direct.instance()
) : SuperviseClassroomDataSource {

    /**
     * Uses the observe check, whereas SoftwareCheckRepository answers the same request type
     * through checkSoftwareCheckLesson.
     */
    override fun checkSupervisePermission(req: SupervisePermissionCheckReq): Flowable<HfsResult<Any>> {
        return classroomService.checkObserve(req).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * A timetable with no stored remark yields SuperviseRemark with an empty string, which keeps
     * the payload type.
     */
    override fun getSuperviseRemark(timetableId: String): Flowable<HfsResult<SuperviseRemark>> {
        return classroomService.getObserveRemark(timetableId).processResult(false) {
            it.data = it.data ?: SuperviseRemark("")
        }
    }

    /**
     * A missing token is replaced by an empty-string SuperviseToken.
     */
    override fun getSuperviseToken(timetableId: String): Flowable<HfsResult<SuperviseToken>> {
        return classroomService.getObserveToken(timetableId).processResult(false) {
            it.data = it.data ?: SuperviseToken("")
        }
    }

    override fun postRemark(req: PostRemarkReq): Flowable<HfsResult<Any>> {
        return classroomService.postObserveRemark(req).processResult(false) {
            it.data = it.data ?: Any()
        }
    }
}
