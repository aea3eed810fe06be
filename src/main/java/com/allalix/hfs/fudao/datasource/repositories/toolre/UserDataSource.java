/*
 * Declares one call that reports, wrapped in HfsResult, whether the user is logged in.
 */
package com.allalix.hfs.fudao.datasource.repositories.toolre;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;

import io.reactivex.Flowable;

public interface UserDataSource {
    /**
     * 查询登录状态
     */
    Flowable<HfsResult<Boolean>> checkLoginState();
}
