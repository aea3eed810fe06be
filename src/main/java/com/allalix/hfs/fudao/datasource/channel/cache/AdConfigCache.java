/*
 * Declares the storage contract for ad configuration: a config key and an int version, ad lists
 * saved and loaded by a string key, and a log of actions recorded per ad URI that can be read back
 * as AdsLog entries or cleared.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AdsLog;

import java.util.List;

public interface AdConfigCache {

    void clearAdLogs();

    void setAdConfigKey(String adConfigKey);

    void setAdVersion(int adVersion);

    void saveAdData(List<AdData> adList, String ads);

    void clearAdCache();

    String getAdConfigKey();

    int getAdVersion();

    void removeAdData(String ad);

    void saveAdRecord(String adUri, String action, int cid);

    List<AdData> loadAdData(String key);

    List<AdsLog> getAdsLogs();

    boolean isAdClicked(String mAdUri);
}
