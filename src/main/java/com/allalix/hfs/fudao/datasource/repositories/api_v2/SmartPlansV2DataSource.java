/*
 * Declares the smart-plan data calls: fetching a plan or its practise info, submitting a
 * self-assessment or answers against a resource id, and loading study material. Each returns a
 * Flowable of HfsResult, leaving threading and error mapping to the implementation.
 */
package com.allalix.hfs.fudao.datasource.repositories.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq;
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.StudyDatumV2;

import io.reactivex.Flowable;

public interface SmartPlansV2DataSource {
    Flowable<HfsResult<PractiseInfo>> fetchSmartPlan(SmartPlanReq req);
    Flowable<HfsResult<Object>> commitSelfValuation(String resourceId,CommitSelfValuation req);
    Flowable<HfsResult<Object>> commitUserAnswer(String resourceId, CommitUserAnswer req);
    Flowable<HfsResult<PractiseInfo>> fetchPractiseInfo(String resourceId);
    /**
     * The material is addressed by a string plan id plus numeric module and chapter ids, with type
     * passed as a free string.
     */
    Flowable<HfsResult<StudyDatumV2>> getDatum(String planId, long moduleId, long chapterId, String type);
}
