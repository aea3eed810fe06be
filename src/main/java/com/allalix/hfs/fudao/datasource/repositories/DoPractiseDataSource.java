package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity;
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo;

import io.reactivex.b;

import java.util.List;

/**
 * Practise commits return HfsResult, while the answer insert, delete and count calls return
 * unwrapped values.
 */
public interface DoPractiseDataSource {

    b<List<RecommendAnswerInfo>> loadRecommendAnswers(String questionId);

    b<HfsResult<Object>> commitPractise(CommitEntity entity);

    /**
     * Insert, delete and count work on RecommendAnswerInfo from the db entities package and are
     * keyed by the same questionId as loadRecommendAnswers.
     */
    b<Object> insertRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    b<Object> deleteRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    b<Integer> countRecommendAnswers(String questionId);

    b<HfsResult<List<RecommendQuestionEntity>>> loadRecommendQuestions(String questionId);

}
