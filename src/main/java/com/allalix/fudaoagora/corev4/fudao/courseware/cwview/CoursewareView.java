/*
 * A view contract with one callback that receives a ResourcePkg to display.
 */
package com.allalix.fudaoagora.corev4.fudao.courseware.cwview;

import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg;

public interface CoursewareView {

    void showResourcePkg(ResourcePkg resourcePkg);
}
