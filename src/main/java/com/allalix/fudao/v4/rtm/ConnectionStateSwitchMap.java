/*
 * Maps the RTM connection states ABORTED and CONNECTED to case numbers 1 and 2 by ordinal; every
 * other state reads 0.
 */
package com.allalix.fudao.v4.rtm;

public final class ConnectionStateSwitchMap {
    public static final int[] $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState = new int[YxRTM.ConnectionState.values().length];
    static {
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState[YxRTM.ConnectionState.CONNECTION_STATE_ABORTED.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState[YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED.ordinal()] = 2;
    }
}
