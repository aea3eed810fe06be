/*
 * Declares two reads of grade configurations, each a Flowable list in an HfsResult, and two
 * teacher lookups that return Pagination lists, one by lesson id and one by subject.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api.entities.Subject;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface AskDataSource {

    Flowable<HfsResult<List<GradeConfig>>> loadGradeConfigs();

    Pagination<TeacherInfo> loadTeacherInfo(String lessonId);

    /**
     * sourceType and targetType are untyped ints, so nothing in this signature limits their range;
     * the subject is passed as a typed Subject entity.
     */
    Pagination<TeacherInfo> loadTeacherBySubject(int sourceType,
                                                 Subject subject,
                                                 int targetType);

    Flowable<HfsResult<List<GradeConfig>>> loadAllGradeConfigs();
}
