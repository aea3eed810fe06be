/*
 * Holds three ordinal-indexed case tables, for client role, RTM connection change reason and RTM
 * connection state, all filled once when the class loads. Any constant with no line here reads 0
 * and so matches no numbered case.
 */
package com.allalix.fudao.v4.newui;

import com.allalix.fudao.v4.classcall.ClientRole;
import com.allalix.fudao.v4.rtm.YxRTM;

public final class RtmSwitchMaps {
    public static final int[] $SwitchMap$com$allalix$fudao$v4$classcall$ClientRole = new int[ClientRole.values().length];
    public static final int[] $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionChangeReason;
    public static final int[] $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState;

    static {
        $SwitchMap$com$allalix$fudao$v4$classcall$ClientRole[ClientRole.BROADCASTER.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$classcall$ClientRole[ClientRole.AUDIENCE.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionChangeReason = new int[YxRTM.ConnectionChangeReason.values().length];
        // Only the banned-by-server and remote-login reasons are numbered, as 1 and 2; every other
        // change reason looks up 0.
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionChangeReason[YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_BANNED_BY_SERVER.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionChangeReason[YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState = new int[YxRTM.ConnectionState.values().length];
        // Disconnected is 1, aborted 2 and connected 3; any other connection state reads 0.
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState[YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState[YxRTM.ConnectionState.CONNECTION_STATE_ABORTED.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$rtm$YxRTM$ConnectionState[YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED.ordinal()] = 3;
    }
}
