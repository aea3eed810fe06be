package com.allalix.hfs.fudao.datasource.repositories.toolre;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.PostRemarkReq;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseRemark;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseToken;

import io.reactivex.b;

/**
 * Lookups key on lessonId, while the permission check and the remark post carry their data in
 * request objects.
 */
public interface SuperviseClassroomDataSource {
    /**
     * 巡课权限验证
     * @param req 验证信息
     */
    b<HfsResult<Object>> checkSupervisePermission(SupervisePermissionCheckReq req);

    /**
     * 获取巡课点评
     */
    b<HfsResult<SuperviseRemark>> getSuperviseRemark(String lessonId);

    /**
     * 获取巡课 token
     * @return token信息
     */
    b<HfsResult<SuperviseToken>> getSuperviseToken(String lessonId);

    /**
     * 提交巡课点评
     */
    b<HfsResult<Object>> postRemark(PostRemarkReq req);
}
