package com.jalmetor.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The unread message counts the contact and group lists last loaded, kept on the device: one count
 * a contact ("u:<uid>") and a group ("g:<gid>").
 */
public class MessageDataProxy {
    private final SharedPreferences store;

    public MessageDataProxy(Context context) {
        store = context.getSharedPreferences("dravotec_unread", Context.MODE_PRIVATE);
    }

    void setUnread(String key, int count) {
        store.edit().putInt(key, count).apply();
    }

    /** One more unread message from the contact. */
    public void addContactUnread(String uid) {
        setUnread("u:" + uid, store.getInt("u:" + uid, 0) + 1);
    }

    public int getContactUnreadCount() {
        return sum("u:");
    }

    public int getGroupUnreadCount() {
        return sum("g:");
    }

    public int getUnreadMessageCountFromLocal() {
        return getContactUnreadCount() + getGroupUnreadCount();
    }

    private int sum(String prefix) {
        int total = 0;
        for (String key : store.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                total += store.getInt(key, 0);
            }
        }
        return total;
    }
}
