/*
 * Supplies configuration to the data layer by calling ConfigService and keeping some results
 * locally. After each successful fetch that returns gates, the TCP gate list is saved as JSON with
 * a timestamp in UserInfoCache. That saved list is returned for up to 72 hours whenever a later
 * fetch fails or comes back empty. Class configuration results pass through unchanged, but on
 * success their time windows are written, converted to milliseconds, into GlobleConfigCache.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TCPGateInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UpMicConfigResp
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import com.allalix.yxsp.YxSP
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonResourceConfig
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.google.gson.JsonParseException

/**
 * Each dependency defaults to a direct lookup in DataSourceKodeinHolder.module at construction
 * time, and passing an argument replaces that lookup.
 */
class ConfigRepository(
        private val versionService: VersionService = DataSourceKodeinHolder.module.direct.instance(),
        private val yxSP: YxSP = DataSourceKodeinHolder.module.direct.instance(),
        private val globleConfigCache: GlobleConfigCache = DataSourceKodeinHolder.module.direct.instance(),
        private val fdConfigService: ConfigService = DataSourceKodeinHolder.module.direct.instance(),
        private val userInfoCacheImpl: UserInfoCache = DataSourceKodeinHolder.module.direct.instance(),
        private val adConfigCache: AdConfigCache = DataSourceKodeinHolder.module.direct.instance()) : ConfigDataSource {

    /**
     * 72 hours in milliseconds: 72 × 3,600,000 = 259,200,000, which fits in an Int.
     */
    private val cacheTtlMillis: Int                           = 72 * 60 * 60 * 1000

    /**
     * Reads the gate list stored as JSON; returns an empty list when it is expired,
     * absent or cannot be parsed.
     */
    private fun loadCachedGateList(): List<TCPGateInfo> {
        val result = ArrayList<TCPGateInfo>()
        // Age is measured from the time saved by loadTcpGateInfos; for example, a list saved 80
        // hours ago is 288,000,000 ms old, above the limit, so it is discarded.
        if(System.currentTimeMillis() - userInfoCacheImpl.tcpCacheTime > cacheTtlMillis) {
            // Clearing the stored JSON means later reads find nothing, even though the timestamp
            // stays as it was.
            userInfoCacheImpl.tcpInfo = ""
        }else {
            val json = userInfoCacheImpl.tcpInfo
            if (json.isNotEmpty()) {
                try {
                    // TypeToken keeps the List element type, so Gson builds TCPGateInfo objects
                    // instead of generic maps.
                    val loadResult: List<TCPGateInfo> = Gson().fromJson(json, object : TypeToken<List<TCPGateInfo>>() {}.type)
                    result.clear()
                    result.addAll(loadResult)
                } catch (ex: JsonParseException) {
                    // keep the empty list
                }
            }
        }
        return result
    }

    // Falls back to the cached gate list when the request fails or returns no gates
    override fun loadTcpGateInfos(): Flowable<List<TCPGateInfo>> = fdConfigService.getTcpGates().map {
        val tcpResult = ArrayList<TCPGateInfo>()
        // A successful response with an empty list counts as a miss and is served from the cache
        // instead.
        if (it.success && it.data != null && it.data?.isNotEmpty() == true) {
            tcpResult.clear()
            tcpResult.addAll(it.data!!)

            // Saving the JSON and a fresh timestamp together restarts the 72-hour window checked
            // by loadCachedGateList.
            userInfoCacheImpl.tcpInfo = Gson().toJson(it.data!!)
            userInfoCacheImpl.tcpCacheTime = System.currentTimeMillis()
        } else {
            tcpResult.clear()
            tcpResult.addAll(loadCachedGateList())
        }
        tcpResult
    }

    override fun loadUpMicConfig(): Flowable<HfsResult<UpMicConfigResp>> = fdConfigService.getUpMicConfig()
            .processResult { }

    override fun loadAppointmentConfig(): Flowable<HfsResult<AppointmentConfig>> = fdConfigService.getAppointmentConfig()
            .processResult { }

    override fun getLessonResourceConfig(): Flowable<HfsResult<LessonResourceConfig>> =
            fdConfigService.getLessonResourceConfig().processResult()

    override fun loadClassConfig(): Flowable<HfsResult<ClassConfig>> = fdConfigService.getAppointmentLesson().map {
        if (it.success && it.data != null) {
            // Minute values become milliseconds, for example before = 5 gives 5 × 60 × 1000 =
            // 300,000, and the 1000L makes the product a Long. The notice times are stored as
            // received.
            globleConfigCache.saveGlobalConfig(it.data!!.ecrConfig.before * 60 * 1000L, it.data!!.ecrConfig.after * 60 * 1000L,
                    it.data!!.clConfig.after * 60 * 1000L, it.data!!.qcNoticeTime, it.data!!.lessonReportNoticeTime.formalLesson,
                    it.data!!.lessonReportNoticeTime.freeLesson)
        }
        // The response is emitted unchanged whether or not it was cached, and a failed response or
        // one without data leaves the stored config as it was.
        it
    }

}
