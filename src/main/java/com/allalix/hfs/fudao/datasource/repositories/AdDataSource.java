/*
 * Declares two ad calls as Flowables: a status read typed only as HfsResult of Object, and a
 * report that sends a list of AdsLog entries and gets back a MsgRespond.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MsgRespond;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AdsLog;

import io.reactivex.Flowable;

import java.util.List;

public interface AdDataSource {
    Flowable<HfsResult<Object>> loadAdsStatus();

    Flowable<HfsResult<MsgRespond>> reportAds(List<AdsLog> adsLogList);
}
