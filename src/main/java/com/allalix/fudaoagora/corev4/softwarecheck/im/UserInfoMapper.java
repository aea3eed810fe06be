/*
 * Converts an IMStudentSimpleInfo into a UserInfo, passing id, avatar and real name to the
 * constructor and then copying the user name and display name.
 */
package com.allalix.fudaoagora.corev4.softwarecheck.im;

import com.allalix.fudao.im.data.UserInfo;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.IMStudentSimpleInfo;

public final class UserInfoMapper {

    public static final UserInfo toUserInfo(IMStudentSimpleInfo info){
        return buildUserInfo(info);
    }

    private static final UserInfo buildUserInfo(IMStudentSimpleInfo info){
        String userName = info.getUserName();
        String displayName = info.getDisplayName();

        UserInfo userInfo = new UserInfo(info.getId(), info.getAvatar(), info.getRealName());
        // Both names must be non-null, because length() is called on each before it is copied.
        userInfo.setUserName(userName.length() == 0 ? "" : userName);
        userInfo.setDisplayName(displayName.length() == 0 ? "" : displayName);

        return userInfo;
    }

}
