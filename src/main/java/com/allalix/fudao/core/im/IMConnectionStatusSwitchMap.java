/*
 * Fills one array so that a switch can branch on IMConnectionStatus by reading the entry at
 * status.ordinal().
 */
package com.allalix.fudao.core.im;

/**
 * Ordinal lookup table used by switches over IMConnectionStatus.
 */
public final class IMConnectionStatusSwitchMap {
    public static final int[] $SwitchMap$com$allalix$fudao$core$im$IMConnectionStatus = new int[IMConnectionStatus.values().length];

    static {
        // All four constants are mapped, and the case numbers match each constant's getCode value,
        // 1 through 4.
        $SwitchMap$com$allalix$fudao$core$im$IMConnectionStatus[IMConnectionStatus.LOGIN.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$core$im$IMConnectionStatus[IMConnectionStatus.CLOSED.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$core$im$IMConnectionStatus[IMConnectionStatus.DISCONNECTED.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$core$im$IMConnectionStatus[IMConnectionStatus.LOGIN_FAILED.ordinal()] = 4;
    }
}
