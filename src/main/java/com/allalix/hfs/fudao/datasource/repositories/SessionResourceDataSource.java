package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ImageExplainTime;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OptionsAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RateResult;

import io.reactivex.b;

/**
 * Each submission is tied to one session record id and sends a single request entity.
 */
public interface SessionResourceDataSource {
    b<HfsResult<Object>> submitOptionsAnswer(String sessionRecordId, OptionsAnswer optionsAnswer);

    b<HfsResult<Object>> submitImageExplainTime(String sessionRecordId, ImageExplainTime imageExplainTime);

    b<HfsResult<Object>> submitRateResult(String sessionRecordId, RateResult rateResult);
}
