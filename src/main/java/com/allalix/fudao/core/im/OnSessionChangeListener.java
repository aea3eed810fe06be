/*
 * Receives the updated SessionItem whenever a session change is reported.
 */
package com.allalix.fudao.core.im;

import com.allalix.fudao.im.data.SessionItem;

public interface OnSessionChangeListener {
    void onSessionChanged(SessionItem session);
}
