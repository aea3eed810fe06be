/*
 * Declares one callback through which an implementer displays a given resource package.
 */
package com.allalix.fudaoagora.corev3.fudao.courseware.cwview;

import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg;

/**
 * 支持展现
 */
public interface CoursewareView {
    void showResourcePackage(ResourcePkg resourcePkg);
}
