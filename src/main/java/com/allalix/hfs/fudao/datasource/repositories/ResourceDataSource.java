/*
 * Declares operations on resources. Each returns an RxJava Flowable of HfsResult, except the three
 * Pagination queries over ResourceWrapperEntity and the void clearCache. Mutations such as remove,
 * submit, rename, visibility and flag updates take a resource id and return an untyped Object
 * payload. List queries return MyResourceItem lists, paged either by page and size or by start and
 * limitMaxNumber.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem;
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceWrapperEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ResourceDataSource {

    /**
     * allow is primitive but del is a boxed Boolean, so only del can be passed as null.
     */
    Flowable<HfsResult<Object>> updateResourceAccess(String destClientId, boolean allow, Boolean del);

    Flowable<HfsResult<Object>> removeResource(String resourceId);//1.删除

    Flowable<HfsResult<Object>> submitResource(String resourceId);//2.提交

    Flowable<HfsResult<Object>> renameResource(String resourceId, String name);//3.重命名

    Flowable<HfsResult<CoursewareInfoV3>> getCoursewareInfo(String packageId);//4.课件信息

    /**
     * gradeId and type are boxed and may be null, while page and size must always be given.
     */
    Flowable<HfsResult<List<MyResourceItem>>> getResourceList(Integer gradeId, String keyword, Boolean type,
                                                       int page, int size);//获取我的资源列表

    /**
     * Same paging as getResourceList, but it filters by a list of grade ids instead of one.
     */
    Flowable<HfsResult<List<MyResourceItem>>> getResourceListByIds(List<Integer> gradeIds, String keyword, Boolean type,
                                                            int page, int size);//仅提供资源详情列表

    Pagination<ResourceWrapperEntity> getResourceWrapper(String resourceId);//课件拆解

    /**
     * Keyed by a package id together with a JSON string and a package name, not by a resource id.
     */
    Pagination<ResourceWrapperEntity> getResourceWrapperByIds(String packageId, String jsonStr,
                                                                          String packageName);

    Pagination<ResourceWrapperEntity> getResourceWrapperList(Integer gradeId, String keyword, Boolean type);//文件夹内的列表

    Flowable<HfsResult<CoursewareInfoV3>> getCoursewareDetail(String packageId);//课件详情

    Flowable<HfsResult<Object>> setResourceVisible(String resourceId, boolean visible);//设置资源隐藏/公开

    /**
     * isTop is primitive, while the other two flags are boxed and so may be null.
     */
    Flowable<HfsResult<Object>> updateResourceFlags(String resourceId, boolean isTop, Boolean isRecommended,
                                                      Boolean isPublic);

    /**
     * Paged by start and limitMaxNumber rather than page and size, and sort is passed as a plain
     * string.
     */
    Flowable<HfsResult<List<MyResourceItem>>> searchResources(String subject, String text, String name, String sort,
                                                       int start, int limitMaxNumber);

    void clearCache();

    Flowable<HfsResult<Object>> updateResourceStatus(String resourceId, boolean returnStatus);

    /**
     * Pages through one folder by folderId; start and limitMaxNumber are primitives.
     */
    Flowable<HfsResult<List<MyResourceItem>>> getResourcesPage(String folderId, int start, int limitMaxNumber);//文件夹列表使用
}
