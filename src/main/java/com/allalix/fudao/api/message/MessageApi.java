/*
 * Declares an ARouter message service covering unread and per-type counts, read marking, clearing,
 * and switches for notifications and sound.
 */
package com.allalix.fudao.api.message;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MessageApi extends IProvider {
    int getUnreadCount();

    int countMessages(String type);

    void markRead(String id);

    void clearMessages();

    boolean hasMessages();

    void setNotifyEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    boolean isMuted();
}
