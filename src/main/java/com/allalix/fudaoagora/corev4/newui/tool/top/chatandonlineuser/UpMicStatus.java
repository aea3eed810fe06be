package com.allalix.fudaoagora.corev4.newui.tool.top.chatandonlineuser;

/**
 * Declaration order fixes ordinal(), so new states belong after UPMICING.
 */
public enum UpMicStatus {
    INIT,// 初始状态
    INVITING, // 邀请上麦中
    UPMICING // 上麦中
}
