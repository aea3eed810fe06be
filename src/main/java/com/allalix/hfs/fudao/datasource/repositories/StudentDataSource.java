package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentFreePeriods;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentInfo;

import io.reactivex.b;

/**
 * Both lookups take the same studentId and return separate results.
 */
public interface StudentDataSource {
    b<HfsResult<StudentInfo>> getStudentInfo(String studentId);

    b<HfsResult<StudentFreePeriods>> getStudentFreePeriods(String studentId);
}
