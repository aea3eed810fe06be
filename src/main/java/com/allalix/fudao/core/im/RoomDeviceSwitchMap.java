package com.allalix.fudao.core.im;

import com.allalix.fudao.im.data.MessageContentType;

import scheduling.Room;

/**
 * Ordinal lookup tables used by switches over Room.Device and MessageContentType.
 */
public final class RoomDeviceSwitchMap {
    /**
     * Only AndroidPad and AndroidPhone get case numbers. Every other Room.Device ordinal stays 0
     * and falls to the default branch.
     */
    public static final int[] $SwitchMap$scheduling$Room$Device = new int[Room.Device.values().length];
    public static final int[] $SwitchMap$com$allalix$fudao$im$data$MessageContentType;

    static {
        $SwitchMap$scheduling$Room$Device[Room.Device.AndroidPad.ordinal()] = 1;
        $SwitchMap$scheduling$Room$Device[Room.Device.AndroidPhone.ordinal()] = 2;
        // This is a blank final, so it is assigned exactly once in this static block.
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType = new int[MessageContentType.values().length];
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType[MessageContentType.DOCUMENT.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType[MessageContentType.IMAGE.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$im$data$MessageContentType[MessageContentType.TEXT.ordinal()] = 3;
    }
}
