/*
 * Declares the Flowable-returning calls for fetching a capsule evaluation and for submitting
 * self-assessments and user answers, each wrapped in HfsResult. A static helper fills in a default
 * type before delegating to the interface.
 */
package com.allalix.hfs.fudao.datasource.repositories.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleEvaluationDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ConsolidationReq;

import io.reactivex.Flowable;

public interface CapsuleEvaluationV2DataSource {
    Flowable<HfsResult<CapsuleEvaluationDetail>> fetchCapsuleEvaluation(ConsolidationReq req);
    Flowable<HfsResult<CapsuleEvaluationDetail>> getCapsuleEvaluationDetail(String resourceId,String type);
    Flowable<HfsResult<Object>> commitSelfValuation(String resourceId,CommitSelfValuation req);
    Flowable<HfsResult<Object>> commitUserAnswer(String resourceId,CommitUserAnswer req);

    /**
     * 默认参数的调用入口：mask 第 2 位为 1 时 type 取 "mobile"
     */
    public final class CapsuleEvaluationV2DataSourceDefaults {
        public static Flowable getCapsuleEvaluationDetail(CapsuleEvaluationV2DataSource source, String resourceId, String type, int mask, Object handler) {
            // A non-null handler is rejected outright, so callers must pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCapsuleEvaluationDetail");
            }
            // The mask is read as a bit set. With mask 2 or 3 the passed type is replaced by
            // "mobile", and with mask 0 or 1 the caller's type is forwarded unchanged.
            return source.getCapsuleEvaluationDetail(resourceId, (mask & 2) != 0 ? "mobile" : type);
        }
    }
}
