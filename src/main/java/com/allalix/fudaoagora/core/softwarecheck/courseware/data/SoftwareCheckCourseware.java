package com.allalix.fudaoagora.core.softwarecheck.courseware.data;

import com.allalix.fudaoagora.core.fudao.courseware.data.BaseCourseware;

/**
 * Marker interface adding nothing beyond BaseCourseware except a distinct type.
 */
public interface SoftwareCheckCourseware extends BaseCourseware {
}
