package com.allalix.fudao.v4;

import com.allalix.fudao.v4.api.entity.OnlineRole;

/**
 * Basic profile of a user: id, display name, avatar URL and online role.
 */
public interface UserInfo {
    String getId();

    String getName();

    String getAvatarUrl();

    OnlineRole getRole();
}
