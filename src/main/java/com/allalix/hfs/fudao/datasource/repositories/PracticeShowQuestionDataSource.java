/*
 * Declares one lookup that fetches a PracticeShowQuestionEntity for a practice id, emitted as an
 * RxJava Flowable wrapped in HfsResult.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionEntity;

import io.reactivex.Flowable;

public interface PracticeShowQuestionDataSource {
    Flowable<HfsResult<PracticeShowQuestionEntity>>getShowQuestion(String practiceId);
}
