/*
 * Declares two reads keyed by course id, and both return the same CourseExtensionInfo type inside
 * an HfsResult Flowable.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;

import io.reactivex.Flowable;

public interface AfdDataSource {

    Flowable<HfsResult<CourseExtensionInfo>> loadCourseExtension(String courseId);

    Flowable<HfsResult<CourseExtensionInfo>> loadCourseExtensionDetail(String courseId);
}
