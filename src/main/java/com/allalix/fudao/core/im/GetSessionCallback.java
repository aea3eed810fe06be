/*
 * Reports a single session lookup either as a SessionItem or as an error message.
 */
package com.allalix.fudao.core.im;

import com.allalix.fudao.im.data.SessionItem;

public interface GetSessionCallback {
    void onSuccess(SessionItem result);

    void onError(String errorMsg);
}
