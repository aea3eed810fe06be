/*
 * Declares practice operations that return RxJava Flowables of HfsResult: two commits, each with
 * an untyped Object payload, and a practise info lookup. The report query instead returns a
 * Pagination.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeacticeReportInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo;

import io.reactivex.Flowable;

public interface PracticeDataSource {
    Flowable<HfsResult<Object>> commitUserAnswer(String practiceId, CommitUserAnswer commitUserAnswer);

    Flowable<HfsResult<Object>> commitSelfValuation(String practiceId, CommitSelfValuation commitSelfValuation);

    Flowable<HfsResult<PractiseInfo>> getPractiseInfo(String practiseId);

    /**
     * Unlike the other methods here, this takes a user id alongside the practise id, plus an int
     * type.
     */
    Pagination<PeacticeReportInfo> getPracticeReport(String userId, String practiseId, int type);
}
