/*
 * Declares the classroom supervision calls: a permission check, fetching a remark and a supervise
 * token by lesson id, and posting a new remark. Each returns a Flowable of HfsResult, and the
 * permission check and the post carry only an untyped body.
 */
package com.allalix.hfs.fudao.datasource.repositories.toolre;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.PostRemarkReq;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseRemark;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseToken;

import io.reactivex.Flowable;

public interface SuperviseClassroomDataSource {
    /**
     * 巡课权限验证
     * @param req 验证信息
     */
    Flowable<HfsResult<Object>> checkSupervisePermission(SupervisePermissionCheckReq req);

    /**
     * 获取巡课点评
     */
    Flowable<HfsResult<SuperviseRemark>> getSuperviseRemark(String lessonId);

    /**
     * 获取巡课 token
     * @return token信息
     */
    Flowable<HfsResult<SuperviseToken>> getSuperviseToken(String lessonId);

    /**
     * 提交巡课点评
     */
    Flowable<HfsResult<Object>> postRemark(PostRemarkReq req);
}
