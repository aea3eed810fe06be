/*
 * Receives one callback per connection state: login, login failure, disconnect or close.
 */
package com.allalix.fudao.core.im;

public interface OnIMConnectionStatusListener {
    void onClosed();

    void onLoginFailed();

    void onDisconnected();

    void onLogin();
}
