/*
 * Maps client roles and RTC connection states to case numbers by ordinal, and is filled once when
 * the class loads. AUDIENCE and BROADCASTER get 1 and 2. Of the connection states only
 * CONNECTION_STATE_CONNECTED is numbered, so every other state reads 0 and matches no numbered
 * case.
 */
package com.allalix.fudao.v4.rtc;

import com.allalix.fudao.v4.classcall.ClientRole;

public final class ClientRoleSwitchMap {

    public static final int[] $SwitchMap$com$allalix$fudao$v4$classcall$ClientRole;
    public static final int[] $SwitchMap$com$allalix$fudao$v4$rtc$YxRTC$ConnectionState;

    static {
        $SwitchMap$com$allalix$fudao$v4$classcall$ClientRole = new int[ClientRole.values().length];
        $SwitchMap$com$allalix$fudao$v4$classcall$ClientRole[ClientRole.AUDIENCE.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$classcall$ClientRole[ClientRole.BROADCASTER.ordinal()] = 2;

        $SwitchMap$com$allalix$fudao$v4$rtc$YxRTC$ConnectionState = new int[YxRTC.ConnectionState.values().length];
        $SwitchMap$com$allalix$fudao$v4$rtc$YxRTC$ConnectionState[YxRTC.ConnectionState.CONNECTION_STATE_CONNECTED.ordinal()] = 1;

    }

}
