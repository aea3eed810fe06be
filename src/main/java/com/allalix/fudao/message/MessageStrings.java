package com.allalix.fudao.message;

/**
 * 消息模块的图片资源
 */
public final class MessageStrings {
    /** 没有联系人时的插图 */
    public static final int noContactsImage = R.drawable.message_no_contacts;
}
