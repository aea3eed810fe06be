/*
 * Maps each MessageContentType ordinal to a small case number (UNKNOWN 1, TEXT 2, IMAGE 3,
 * DOCUMENT 4) so a switch can branch on it; any constant not set here keeps 0.
 */
package com.allalix.fudao.im.data;

public final class MessageContentTypeSwitchMap {
    public static final int[] $SwitchMap$com$allalix$fudao$im$data$MessageContentType = new int[MessageContentType.values().length];

    static {
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType[MessageContentType.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType[MessageContentType.TEXT.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType[MessageContentType.IMAGE.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType[MessageContentType.DOCUMENT.ordinal()] = 4;
    }
}
