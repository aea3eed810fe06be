/*
 * Notifies about messages received singly or in batches, sent messages, deletions given as
 * strings, and loaded history with an int more value.
 */
package com.allalix.fudao.core.im;

import com.allalix.fudao.im.data.MessageItem;

import java.util.List;

public interface OnMessageListener {
    void onMessagesReceived(List<MessageItem> messages);

    void onMessageReceived(MessageItem message);

    void onMessageSent(MessageItem message);

    void onMessagesDeleted(List<String> messages);

    void onHistoryLoaded(List<MessageItem> messages, int more);
}
