/*
 * Exposes a user's id, token, nickname and OnlineRole.
 */
package com.allalix.fudao.v3;

import com.allalix.fudao.v3.api.entity.OnlineRole;

public interface UserInfo {
    /**
     * 用户id
     */
    String getUserId();

    String getToken();

    String getNickname();

    OnlineRole getRole();
}
