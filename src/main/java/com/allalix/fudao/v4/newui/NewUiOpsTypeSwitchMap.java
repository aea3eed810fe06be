/*
 * Maps each whiteboard operation type, by ordinal, to a case number: DrawLines 1, DrawImage 2,
 * ApplyErase 3, ApplySimpleRotate 4, DockViewCreate 5, DockViewControl 6. The table is filled once
 * at class load, and any type with no line here reads 0.
 */
package com.allalix.fudao.v4.newui;

import liveroom.Whiteboard;

public final class NewUiOpsTypeSwitchMap {
    public static final int[] $SwitchMap$liveroom$Whiteboard$OpsType = new int[Whiteboard.OpsType.values().length];

    static {
        $SwitchMap$liveroom$Whiteboard$OpsType[Whiteboard.OpsType.Ops_DrawLines.ordinal()] = 1;
        $SwitchMap$liveroom$Whiteboard$OpsType[Whiteboard.OpsType.Ops_DrawImage.ordinal()] = 2;
        $SwitchMap$liveroom$Whiteboard$OpsType[Whiteboard.OpsType.Ops_ApplyErase.ordinal()] = 3;
        $SwitchMap$liveroom$Whiteboard$OpsType[Whiteboard.OpsType.Ops_ApplySimpleRotate.ordinal()] = 4;
        $SwitchMap$liveroom$Whiteboard$OpsType[Whiteboard.OpsType.Ops_DockViewCreate.ordinal()] = 5;
        $SwitchMap$liveroom$Whiteboard$OpsType[Whiteboard.OpsType.Ops_DockViewControl.ordinal()] = 6;
    }
}
