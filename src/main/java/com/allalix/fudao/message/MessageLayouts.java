/*
 * Gathers the message screens' layout ids as constants; each one equals the R.layout of the same
 * name.
 */
package com.allalix.fudao.message;

/**
 * 消息模块的布局
 */
public final class MessageLayouts {
    public static final int fragmentMessageTab = R.layout.fragment_message_tab;

    public static final int fragmentContacts = R.layout.fragment_contacts;

    public static final int activityContacts = R.layout.activity_contacts;

    public static final int activityChat = R.layout.activity_chat;

    public static final int fragmentChatDialog = R.layout.fragment_chat_dialog;
}
