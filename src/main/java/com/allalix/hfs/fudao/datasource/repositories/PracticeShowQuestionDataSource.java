package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionEntity;

import io.reactivex.b;

public interface PracticeShowQuestionDataSource {
    /**
     * Looks up the question entity shown for one practice id.
     */
    b<HfsResult<PracticeShowQuestionEntity>>getShowQuestion(String practiceId);
}
