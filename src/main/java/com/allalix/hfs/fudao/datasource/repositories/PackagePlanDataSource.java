/*
 * Declares two package plan reads: the plan list, and one plan's detail, which needs both the
 * package course id and the plan id.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanResult;

import io.reactivex.Flowable;

public interface PackagePlanDataSource {

    Flowable<HfsResult<PackagePlanResult>> loadPackagePlans();

    /**
     * Both ids are Strings, so the compiler cannot catch them passed in the wrong order.
     */
    Flowable<HfsResult<PackagePlanDetail>> loadPackagePlanDetail(String packageCourseId,
                                                          String planId);
}
