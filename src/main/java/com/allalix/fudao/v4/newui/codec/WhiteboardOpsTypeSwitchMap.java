/*
 * Maps each whiteboard operation type to a case number from 1 to 6 by ordinal, so a switch over
 * Whiteboard.OpsType can dispatch line drawing, image, erase, rotate and dock-view operations. The
 * table is filled once when the class loads, and unlisted operation types read as 0.
 */
package com.allalix.fudao.v4.newui.codec;

import liveroom.Whiteboard;

public final class WhiteboardOpsTypeSwitchMap {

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
