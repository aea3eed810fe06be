package com.allalix.fudao.v4;

import com.allalix.fudao.v4.api.entity.OnlineRole;

/**
 * Basic profile of a user: id, user name, nickname, login token and online role, and the account
 * used to attend (listen in on) a class.
 */
public interface UserInfo {
    String getUserId();

    String getUserName();

    String getNickname();

    String getToken();

    String getAttendUserId();

    OnlineRole getOnlineRole();
}
