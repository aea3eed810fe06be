/*
 * Read-only view of login state, user id, name and token.
 */
package com.allalix.fudao.core;

public interface UserInfo {

    boolean isLoggedIn();

    String getUserId();

    String getUserName();

    String getToken();
}
