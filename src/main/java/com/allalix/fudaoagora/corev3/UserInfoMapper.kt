/*
 * Converts a single `IMUserInfo` into a `UserInfo` with `ImModelConverter.toUserInfo`, for use in
 * `Flowable.map` by `getUserInfo`.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.im.data.UserInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMUserInfo
import io.reactivex.functions.Function

internal object UserInfoMapper : Function<IMUserInfo, UserInfo> {
    override fun apply(info: IMUserInfo): UserInfo {
        return ImModelConverter.toUserInfo(info)
    }
}
