/*
 * Declares the error-question list as a Pagination built from optional filters: grade, subject,
 * version, knowledge point and an ErrorQuestionListEntity. It also declares reads of the error
 * report, the followers and the subject navigation for a grade. The nested helper lets a caller
 * pick by bitmask which filters to drop. It nulls the chosen arguments, then calls the interface
 * method on the instance it is given, so the implementation sees an ordinary call that holds
 * nulls.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionListEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionReport;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Follower;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectNavigation;

import io.reactivex.Flowable;

import java.util.List;

public interface ErrorQuestionListDataSource {
    /**
     * Every filter is a reference type, so each one may be null, and the helper below relies on
     * that to blank them.
     */
    Pagination<ErrorQuestionListEntity> createErrorListPagination(Integer grade,
                                                                  String subjectId,
                                                                  String version,
                                                                  String knowledgePointId,
                                                                  ErrorQuestionListEntity errorQuestion);

    Flowable<HfsResult<ErrorQuestionReport>> loadErrorQuestionReport();

    Flowable<HfsResult<Follower>> loadFollowers();

    Flowable<HfsResult<List<SubjectNavigation>>> loadSubjectNavigations(String grade);

    /**
     * A final class with no fields; its one static method takes the target instance explicitly as
     * outer.
     */
    final class ErrorListPaginationDefaults {

        // Fills every argument whose bit is set in mask with null before delegating.
        public static Pagination createErrorListPagination(ErrorQuestionListDataSource outer,
                                                           Integer grade,
                                                           String subjectId,
                                                           String version,
                                                           String knowledgePointId,
                                                           ErrorQuestionListEntity errorQuestion,
                                                           int mask, Object marker) {

            // A non-null marker throws UnsupportedOperationException before any argument is
            // touched, so only a null marker gets through to the delegation.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target," +
                        " function: " + "createErrorListPagination");
            }

            // Each filter has its own bit: 1 grade, 2 subjectId, 4 version, 8 knowledgePointId, 16
            // errorQuestion. For example, mask 28 (4+8+16) nulls version, knowledgePointId and
            // errorQuestion and keeps grade and subjectId. Bits above 16 have no effect.
            if ((mask & 0x00000001) != 0) grade = null;
            if ((mask & 0x00000002) != 0) subjectId = null;
            if ((mask & 0x00000004) != 0) version = null;
            if ((mask & 0x00000008) != 0) knowledgePointId = null;
            if ((mask & 0x00000010) != 0) errorQuestion = null;

            // Arguments whose bit is clear pass through unchanged, and the raw Pagination the
            // instance returns is handed straight back.
            return outer.createErrorListPagination(grade, subjectId, version, knowledgePointId,
                    errorQuestion);
        }
    }
}
