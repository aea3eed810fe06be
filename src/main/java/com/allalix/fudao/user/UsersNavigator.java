/*
 * Navigation callbacks for switching between login, register and password-reset screens.
 */
package com.allalix.fudao.user;

public interface UsersNavigator {
    void gotoLogin();

    void gotoRegister();

    void gotoResetPassword();
}
