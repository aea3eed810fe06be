/*
 * Declares practice calls over two kinds of data. Recommended answers are db RecommendAnswerInfo
 * entities that can be listed, counted, inserted and deleted per question id. Committing a
 * practice and fetching recommended questions answer through HfsResult.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity;
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface DoPractiseDataSource {

    Flowable<List<RecommendAnswerInfo>> loadRecommendAnswers(String questionId);

    Flowable<HfsResult<Object>> commitPractise(CommitEntity entity);

    /**
     * Insert and delete emit a plain Object, so a caller learns that the call completed or failed
     * but gets no typed value back.
     */
    Flowable<Object> insertRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    Flowable<Object> deleteRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    Flowable<Integer> countRecommendAnswers(String questionId);

    Flowable<HfsResult<List<RecommendQuestionEntity>>> loadRecommendQuestions(String questionId);

}
