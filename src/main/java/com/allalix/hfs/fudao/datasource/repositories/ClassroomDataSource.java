/*
 * Declares calls that request, renew and close a classroom token for a lesson and report a user's
 * entry and status there. Each call answers asynchronously through an HfsResult Flowable.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassroomToken;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;

import io.reactivex.Flowable;

public interface ClassroomDataSource {

    Flowable<HfsResult<ClassroomToken>> requestClassroomToken(String lessonId, long timeout);

    /**
     * Renewal takes the same lesson id and timeout as requestClassroomToken plus an int token, and
     * answers with the same ClassroomToken type.
     */
    Flowable<HfsResult<ClassroomToken>> renewClassroomToken(String lessonId, long timeout, int token);

    Flowable<HfsResult<Object>> closeClassroom(String lessonId);

    Flowable<HfsResult<Object>> reportClassroomEntry(String lessonId, long userId);

    Flowable<HfsResult<Object>> reportClassroomStatus(String lessonId, long userId, int status);
}
