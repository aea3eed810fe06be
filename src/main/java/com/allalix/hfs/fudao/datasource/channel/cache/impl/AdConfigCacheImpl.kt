/*
 * Keeps ad state in YxSP: per-account click timestamps, Gson-serialized ad lists and a JSON list
 * of AdsLog records. Records are appended under statisticsKey and read under staleStatisticsKey.
 * clearAdLogs moves writes to the other slot, so getAdsLogs returns a frozen batch, and
 * clearAdCache deletes that batch and realigns the keys. Once the list reaches the stored limit,
 * saveAdRecord posts AdLogLimitEvent.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import android.text.format.DateUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AdsLog
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.AdLogLimitEvent
import com.allalix.yxsp.YxSP
import app.log.AppLogger
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AdConfigCacheImpl(private val sp: YxSP, private val userInfoCache: UserInfoCache) :
    AdConfigCache {

    private val gson = Gson()
    /**
     * Slot that new records are written to; only clearAdLogs changes it, toggling between
     * "ad_statistic_key" and "ad_statistic_back_up_key".
     */
    private var statisticsKey = ""
    /**
     * Slot that getAdsLogs reads and clearAdCache removes; it catches up with statisticsKey only
     * in clearAdCache.
     */
    private var staleStatisticsKey = ""

    override fun setAdConfigKey(key: String) {
        // The key includes the current account, so each user's click time is kept separately.
        sp.putLong("ad_main_dialog_click_${userInfoCache.getAccount()}_$key", System.currentTimeMillis())
    }

    override fun isAdClicked(key: String): Boolean {
        // True when the stored click time is not today in local time, including when no click was
        // ever saved for this account and key.
        return !DateUtils.isToday(sp.getLong("ad_main_dialog_click_${userInfoCache.getAccount()}_$key", 0L))
    }

    override fun saveAdData(adData: List<AdData>, key: String) {
        sp.putString("ad_config_info_key_$key", gson.toJson(adData))
    }

    override fun loadAdData(key: String): List<AdData> {
        // A missing or unparsable entry gives an empty list, and the parse error is logged rather
        // than thrown.
        return try {
            gson.fromJson<List<AdData>>(sp.getString("ad_config_info_key_$key", ""), object:TypeToken<List<AdData>>(){}.type)
        }catch (e: Exception) {
            AppLogger.error(e)
            null
        } ?: emptyList()
    }

    override fun saveAdRecord(adId: String, orderId: String, exposureCount: Int) {
        AppLogger.d("$statisticsKey")
        val adLog = AdsLog(project_id = getAdConfigKey(),
            ads_id = adId,
            materia_id = orderId,
            type = exposureCount,
            userid = DataSourceKodeinHolder.module
                .direct
                .instance<UserInfoCache>()
                .getAccount(),
            uuid = CommonUtils.getDeviceId(DataSourceKodeinHolder.module.direct.instance()),
            ctime = System.currentTimeMillis()
        )
        val statistics = sp.getString(statisticsKey, "")
        // Unreadable stored JSON starts a fresh list, so earlier records in this slot get
        // overwritten.
        val logs: MutableList<AdsLog>? = try {
            gson.fromJson<MutableList<AdsLog>>(statistics, object: TypeToken<MutableList<AdsLog>>() {}.type)
        }catch (e: Exception) {
            AppLogger.error(e)
            null
        }
        (logs ?: ArrayList<AdsLog>()).let { value ->
            value.add(adLog)
            sp.putString(statisticsKey, gson.toJson(value))

            val limit = sp.getInt("ad_limit", 10)
            // The check runs after every append, so with the default limit of 10, the 10th record
            // and each one after it post the event until the slot is rotated.
            if (value.size >= limit) {
                EventBus.post(AdLogLimitEvent())
            }
        }

    }

    override fun getAdsLogs(): List<AdsLog> {
        val statistics = sp.getString(staleStatisticsKey, "")
        return try {
            val value: List<AdsLog>? = gson.fromJson<List<AdsLog>>(statistics, object:TypeToken<List<AdsLog>>(){}.type)
            value
        }catch (e: Exception) {
            AppLogger.error(e)
            null
        }?.let {
            it
        }?: ArrayList()
    }

    /**
     * Flips only when both keys match. For example, with both on "ad_statistic_key", writes move
     * to "ad_statistic_back_up_key" while reads stay on the old slot. A second call before
     * clearAdCache does nothing.
     */
    override fun clearAdLogs() {
        if (statisticsKey == staleStatisticsKey) {
            statisticsKey = if (statisticsKey == "ad_statistic_key") "ad_statistic_back_up_key" else "ad_statistic_key"
        }
    }

    override fun clearAdCache() {
        // Deletes the batch that was already read, then points reads at the current write slot so
        // that the next clearAdLogs can flip again.
        sp.remove(staleStatisticsKey)
        AppLogger.d("$staleStatisticsKey")
        staleStatisticsKey = statisticsKey
    }

    override fun removeAdData(key: String) {
        // Stored as ad_msg_id, which getAdConfigKey returns and saveAdRecord uses as project_id.
        sp.putString("ad_msg_id", key)
    }

    override fun getAdConfigKey(): String {
        return sp.getString("ad_msg_id", "")
    }

    override fun setAdVersion(version: Int) {
        // Shares ad_limit with the threshold in saveAdRecord.
        sp.putInt("ad_limit", version)
    }

    override fun getAdVersion(): Int {
        return sp.getInt("ad_limit", 10)
    }
}
