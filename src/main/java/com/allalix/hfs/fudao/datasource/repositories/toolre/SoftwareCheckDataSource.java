/*
 * Declares the calls used by the software-check tool: resource list, supervise permission check,
 * video authorization, course extension info, software state, student IM info and class token. All
 * of them return Flowable. Every call except getImStudentInfo wraps its payload in HfsResult, and
 * getImStudentInfo emits its payload bare.
 */
package com.allalix.hfs.fudao.datasource.repositories.toolre;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.IMStudentSimpleInfo;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SoftwareCheckClassTokenInfo;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq;

import io.reactivex.Flowable;

import java.util.List;

public interface SoftwareCheckDataSource {
    /**
     * 获取资源列表
     * @return 资源列表
     */
    Flowable<HfsResult<List<ResourceItem>>> getResourceItems();

    /**
     * 巡课权限验证
     */
    Flowable<HfsResult<Object>> checkSupervisePermission(SupervisePermissionCheckReq req);

    /**
     * 获取视频授权信息
     * @return 授权信息
     */
    Flowable<HfsResult<VideoAuth>> getVideoAuth();

    /**
     * 获取课程扩展信息
     */
    Flowable<HfsResult<CourseExtensionInfo>> getCourseExtensionInfo(String id);

    /**
     * Sends the client version name and yields an untyped body, so callers can only inspect the
     * HfsResult envelope.
     */
    Flowable<HfsResult<Object>> checkSoftwareState(String versionName);

    /**
     * 获取学生IM信息
     */
    Flowable<IMStudentSimpleInfo> getImStudentInfo(String id);

    /**
     * 获取班级token信息
     * @return token信息
     */
    Flowable<HfsResult<SoftwareCheckClassTokenInfo>> getClassToken(String id);
}
