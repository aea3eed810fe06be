/*
 * Implements AfdDataSource for course extension info of a session, using two playback services
 * that Kodein resolves by default. Both methods pass the service Flowable through processResult
 * with no handler, and they have the same result type. They differ only in which service version
 * answers.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v2.PlaybackV2Service
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

/**
 * A service passed in explicitly skips the Kodein lookup for that parameter.
 */
class ReportRepository(
        private val fdSessionServiceV1: PlaybacksService = DataSourceKodeinHolder.module.direct
        .instance(),
        private val fdSessionServiceV2: PlaybackV2Service = DataSourceKodeinHolder.module.direct
        .instance())
    : AfdDataSource {


    /**
     * This method is answered by the v2 service's getExtendInfo. loadCourseExtensionDetail below
     * asks the v1 service instead.
     */
    override fun loadCourseExtension(sessionId: String): Flowable<HfsResult<CourseExtensionInfo>> =
            fdSessionServiceV2.getExtendInfo(sessionId).processResult()

    override fun loadCourseExtensionDetail(sessionId: String): Flowable<HfsResult<CourseExtensionInfo>> =
            fdSessionServiceV1.getExtensionInfo(sessionId).processResult()
}
