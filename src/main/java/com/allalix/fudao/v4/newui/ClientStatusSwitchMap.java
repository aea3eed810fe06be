/*
 * Maps each client status, by ordinal, to a case number: Foreground 1, Background 2, AnswerPhone
 * 3, ProgramCrash 4. The table is filled once at class load, and any status with no line here
 * reads 0.
 */
package com.allalix.fudao.v4.newui;

import liveroom.Control;

public final class ClientStatusSwitchMap {
    public static final int[] $SwitchMap$liveroom$Control$ClientStatus = new int[Control.ClientStatus.values().length];

    static {
        $SwitchMap$liveroom$Control$ClientStatus[Control.ClientStatus.Foreground.ordinal()] = 1;
        $SwitchMap$liveroom$Control$ClientStatus[Control.ClientStatus.Background.ordinal()] = 2;
        $SwitchMap$liveroom$Control$ClientStatus[Control.ClientStatus.AnswerPhone.ordinal()] = 3;
        $SwitchMap$liveroom$Control$ClientStatus[Control.ClientStatus.ProgramCrash.ordinal()] = 4;
    }
}
