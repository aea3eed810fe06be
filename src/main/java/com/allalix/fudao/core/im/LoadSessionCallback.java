/*
 * Delivers a loaded session list on success, or an error message.
 */
package com.allalix.fudao.core.im;

import com.allalix.fudao.im.data.SessionItem;

import java.util.List;

public interface LoadSessionCallback {
    void onSuccess(List<SessionItem> result);

    void onError(String errorMsg);
}
