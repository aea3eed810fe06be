/*
 * Declares three submissions tied to a session record id. Each sends one request object (an
 * options answer, an image explain time or a rate result) and returns an RxJava Flowable of
 * HfsResult with an untyped Object payload.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ImageExplainTime;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OptionsAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RateResult;

import io.reactivex.Flowable;

public interface SessionResourceDataSource {
    Flowable<HfsResult<Object>> submitOptionsAnswer(String sessionRecordId, OptionsAnswer optionsAnswer);

    Flowable<HfsResult<Object>> submitImageExplainTime(String sessionRecordId, ImageExplainTime imageExplainTime);

    Flowable<HfsResult<Object>> submitRateResult(String sessionRecordId, RateResult rateResult);
}
