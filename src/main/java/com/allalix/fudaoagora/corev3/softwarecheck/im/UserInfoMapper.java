/*
 * Copies an IMStudentSimpleInfo's id, avatar, real name, user name and display name into a new
 * UserInfo; toUserInfo only delegates to the private builder.
 */
package com.allalix.fudaoagora.corev3.softwarecheck.im;

import com.allalix.fudao.im.data.UserInfo;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.IMStudentSimpleInfo;

public final class UserInfoMapper {
    public static final UserInfo toUserInfo(IMStudentSimpleInfo info) {
        return buildUserInfo(info);
    }

    private static final UserInfo buildUserInfo(IMStudentSimpleInfo info) {
        String userName = info.getUserName();
        String displayName = info.getDisplayName();
        long id = info.getId();
        String avatar = info.getAvatar();
        String realName = info.getRealName();
        UserInfo userInfo = new UserInfo(id, avatar, realName);
        // length() is called on both names, so a null from either getter throws
        // NullPointerException here.
        boolean isEmpty = userName.length() == 0;
        userInfo.setUserName(isEmpty ? "" : userName);
        isEmpty = displayName.length() == 0;
        userInfo.setDisplayName(isEmpty ? "" : displayName);
        return userInfo;
    }
}
