package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;

import io.reactivex.b;

/**
 * Both calls take the same String course id and return the same CourseExtensionInfo type.
 */
public interface AfdDataSource {

    b<HfsResult<CourseExtensionInfo>> loadCourseExtension(String courseId);

    b<HfsResult<CourseExtensionInfo>> loadCourseExtensionDetail(String courseId);
}
