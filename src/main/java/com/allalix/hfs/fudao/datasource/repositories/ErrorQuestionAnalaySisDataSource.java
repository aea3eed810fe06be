/*
 * Declares two calls per question id, both returning HfsResult Flowables: one writes a new
 * MistakeStatus, and the other reads the question's error analysis.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MistakeStatus;

import io.reactivex.Flowable;

public interface ErrorQuestionAnalaySisDataSource {


    Flowable<HfsResult<Object>> updateMistakeStatus(String questionId, MistakeStatus mistakeStatus);

    Flowable<HfsResult<ErrorQuestionAnalaySisEntity>> loadErrorQuestionAnalysis(String questionId);
}
