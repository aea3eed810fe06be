/*
 * Sends ad logs and a device-and-user log to AdService. Each response passes through processResult
 * with a handler that fills in or acts on its data. Ad-log replies go to MsgPackageResultHandler,
 * which reads and updates injectedConfigCache. The user-log reply only gets a non-null
 * placeholder. Services, caches, the context-like arguments to CommonUtils and UserInfoCache are
 * all resolved from DataSourceKodeinHolder's Kodein module, either as constructor defaults or
 * looked up inline at call time.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import android.os.Build
import android.text.TextUtils
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.fudaoutil.util.DeviceIdentifier
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.AdService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MsgRespond
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AdsLog
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.EquipmentBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.UserLog
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.repositories.AdDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AdRepository constructor(
        private val adService: AdService = DataSourceKodeinHolder.module.direct.instance(),
        internal val adConfigCache: AdConfigCache = DataSourceKodeinHolder.module.direct.instance()) : AdDataSource {

    /**
     * Resolved from Kodein separately from the constructor's adConfigCache.
     * MsgPackageResultHandler works on this instance, while AdConfigResultHandler reaches
     * adConfigCache.
     */
    internal val injectedConfigCache: AdConfigCache = DataSourceKodeinHolder.module.direct.instance()

    /**
     * After posting, MsgPackageResultHandler either fills a missing MsgRespond from
     * injectedConfigCache or applies the returned one to that cache.
     */
    override fun reportAds(ads: List<AdsLog>): Flowable<HfsResult<MsgRespond>> {
        return adService.postAdLogs(ads)
                .processResult(false, MsgPackageResultHandler(this))
    }

    /**
     * Gathers OS level, brand, model, screen size and the version code from CommonUtils into an
     * EquipmentBean, then posts a single UserLog.
     */
    override fun loadAdsStatus(): Flowable<HfsResult<Any>> {
        val version = Build.VERSION.SDK_INT.toString()
        val brand = Build.BRAND
        val model = Build.MODEL
        val width = CommonUtils.getScreenWidth(DataSourceKodeinHolder.module.direct.instance())
        val height = CommonUtils.getScreenHeight(DataSourceKodeinHolder.module.direct.instance())
        val systemVersion = CommonUtils.getVersionCode(DataSourceKodeinHolder.module.direct.instance()).toString()
        val equipmentBean = EquipmentBean(version,
                brand = brand,
                model = model, platform = "Android", screenHeight = height,
                screenWidth = width, system = "Android",
                version = systemVersion)

        val deviceId = CommonUtils.getDeviceId(DataSourceKodeinHolder.module.direct.instance())
        // Without a cached hfsId, a device-derived id is sent instead
        val token = if (TextUtils.isEmpty(DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().hfsId)) {
            DeviceIdentifier(DataSourceKodeinHolder.module.direct.instance()).getUniqueId()
        } else {
            DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().hfsId
        }
        // uuid comes from CommonUtils.getDeviceId, and userid is the hfsId-or-device token chosen
        // above. ctime is the current epoch time in milliseconds.
        val userLog = UserLog(project_id = "YOUR_APP_ID", uuid = deviceId, userid = token, equipment = equipmentBean, ctime = System.currentTimeMillis())

        // The list always holds exactly one entry, and a null response body becomes a bare Any(),
        // so data is never null after handling.
        return adService.postUserLogs(listOf(userLog))
                .processResult(false, { it ->
                    it.data = it.data ?: Any()
                })
    }
}
