/*
 * Talks to the classroom service for one lesson: it gets and renews a classroom token, closes the
 * room, and reports a user's entry and status. Each method returns the service's stream after
 * processResult. The close and report calls pass processResult a lambda that puts a plain Any in
 * place of null data.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.ClassroomTempService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassroomToken
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.ClassroomDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The service comes from the data-source Kodein container unless one is passed in.
 */
class ClassroomRepository(
        private val classroomTempService: ClassroomTempService = DataSourceKodeinHolder.module.direct.instance()
) : ClassroomDataSource {

    override fun requestClassroomToken(lessonId: String, timeout: Long): Flowable<HfsResult<ClassroomToken>> =
            classroomTempService.requestToken(lessonId, timeout).processResult()

    /**
     * The token number is sent to the service as given, along with the lesson id and timeout.
     */
    override fun renewClassroomToken(lessonId: String, timeout: Long, token: Int): Flowable<HfsResult<ClassroomToken>> =
            classroomTempService.renewToken(lessonId, timeout, token).processResult()

    /**
     * Null data is replaced with a new Any, so the result passed on carries a non-null payload
     * even when the server sends none.
     */
    override fun closeClassroom(lessonId: String): Flowable<HfsResult<Any>> =
            classroomTempService.close(lessonId).processResult(false) { it.data = it.data ?: Any() }

    override fun reportClassroomEntry(lessonId: String, userId: Long): Flowable<HfsResult<Any>> =
            classroomTempService.reportEntry(lessonId, userId).processResult(false) { it.data = it.data ?: Any() }

    override fun reportClassroomStatus(lessonId: String, userId: Long, status: Int): Flowable<HfsResult<Any>> =
            classroomTempService.reportStatus(lessonId, userId, status).processResult(false) { it.data = it.data ?: Any() }
}
