/*
 * Declares two lookups keyed by the same student id, one for StudentInfo and one for
 * StudentFreePeriods, each returned as an RxJava Flowable wrapped in HfsResult.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentFreePeriods;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentInfo;

import io.reactivex.Flowable;

public interface StudentDataSource {
    Flowable<HfsResult<StudentInfo>> getStudentInfo(String studentId);

    Flowable<HfsResult<StudentFreePeriods>> getStudentFreePeriods(String studentId);
}
