package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleLesson;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleRedDot;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowingDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;

import java.util.List;

import io.reactivex.Flowable;

public interface SmartPlansDataSource {
    /**
     * startTime and endTime are long values that bound the records returned.
     */
    Pagination<CapsulePracticeRecord> getCapsulePracticeRecords(String studentId, long startTime, long endTime, String planId, String subject);

    /**
     * The student's plans, one a subject, for the growth page.
     */
    Flowable<HfsResult<List<GrowthNavigation>>> getGrowthNavigations();

    /**
     * The same plans, for the page of all study plans.
     */
    Flowable<HfsResult<List<GrowthNavigation>>> subjectInfo();

    Flowable<HfsResult<GrowingDetail>> getGrowingDetail(String planId);

    /**
     * The plan with its summary and every capsule, as the page of all study plans shows it.
     */
    Flowable<HfsResult<GrowingDetail>> growthEvolution(String planId);

    Flowable<HfsResult<List<GrowthCapsuleLearn>>> getCapsuleLearns(String planId, String status);

    Flowable<HfsResult<CapsuleRedDot>> getCapsuleRedDot(String planId, String capsuleId);

    Flowable<HfsResult<List<CapsuleLesson>>> getCapsuleLesson(String planId, String capsuleId);
}
