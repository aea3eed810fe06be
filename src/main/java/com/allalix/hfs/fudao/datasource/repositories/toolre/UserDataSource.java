package com.allalix.hfs.fudao.datasource.repositories.toolre;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;

import io.reactivex.b;

/**
 * The login state arrives as a boxed Boolean inside HfsResult.
 */
public interface UserDataSource {
    /**
     * 查询登录状态
     */
    b<HfsResult<Boolean>> checkLoginState();
}
