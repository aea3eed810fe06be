/*
 * Hands back a list of message records, or an error message.
 */
package com.allalix.fudao.core.im;

import com.allalix.fudao.im.data.MessageItem;

import java.util.List;

public interface MessageRecordCallback {
    void onSuccess(List<MessageItem> result);

    void onError(String errorMsg);
}
