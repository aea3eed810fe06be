/*
 * Gathers the view ids of the message screens as constants; each one equals the R.id of the same
 * name.
 */
package com.allalix.fudao.message;

/**
 * 消息模块用到的控件 id
 */
public final class MessageIds {
    public static final int contactsContainer = R.id.contactsContainer;

    public static final int chatDetailContainer = R.id.chatDetailContainer;

    public static final int recyclerView = R.id.recyclerView;

    public static final int fragmentContainer = R.id.fragmentContainer;

    public static final int titleBar = R.id.titleBar;

    public static final int chatContainer = R.id.chatContainer;

    public static final int titleText = R.id.titleText;
}
