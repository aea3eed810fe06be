/*
 * Declares one lookup that takes a StudyPlanIds request object and returns a LearningGoalDetail
 * wrapped in HfsResult, as an RxJava Flowable.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LearningGoalDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.StudyPlanIds;

import io.reactivex.Flowable;

public interface StudyPlanDataSource {
    Flowable<HfsResult<LearningGoalDetail>> learningGoalDetail(StudyPlanIds ids);
}
