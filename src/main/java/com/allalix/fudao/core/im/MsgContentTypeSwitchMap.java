/*
 * Fills one array so a switch over message content type can read a case number by ordinal.
 */
package com.allalix.fudao.core.im;

import messaging.Message;

/**
 * Ordinal lookup table used by switches over Message.MsgItem.ContentType.
 */
public final class MsgContentTypeSwitchMap {
    public static final int[] $SwitchMap$im$Message$MsgItem$ContentType = new int[Message.MsgItem.ContentType.values().length];

    static {
        // DOCUMENT, IMAGE and TEXT get 1, 2 and 3; any other content type reads 0.
        $SwitchMap$im$Message$MsgItem$ContentType[Message.MsgItem.ContentType.DOCUMENT.ordinal()] = 1;
        $SwitchMap$im$Message$MsgItem$ContentType[Message.MsgItem.ContentType.IMAGE.ordinal()] = 2;
        $SwitchMap$im$Message$MsgItem$ContentType[Message.MsgItem.ContentType.TEXT.ordinal()] = 3;
    }
}
