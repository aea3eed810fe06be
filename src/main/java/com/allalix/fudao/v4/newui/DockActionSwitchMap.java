/*
 * Maps each whiteboard dock action, by ordinal, to a case number: Expand 1, Shrink 2, Destroy 3.
 * The table is filled once at class load, and any other action reads 0.
 */
package com.allalix.fudao.v4.newui;

import liveroom.Whiteboard;

public final class DockActionSwitchMap {
    public static final int[] $SwitchMap$liveroom$Whiteboard$DockAction = new int[Whiteboard.DockAction.values().length];

    static {
        $SwitchMap$liveroom$Whiteboard$DockAction[Whiteboard.DockAction.Expand.ordinal()] = 1;
        $SwitchMap$liveroom$Whiteboard$DockAction[Whiteboard.DockAction.Shrink.ordinal()] = 2;
        $SwitchMap$liveroom$Whiteboard$DockAction[Whiteboard.DockAction.Destroy.ordinal()] = 3;
    }
}
