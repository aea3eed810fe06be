/*
 * Maps each whiteboard operation type, by ordinal, to a case number from 1 to 6, filled once when
 * the class loads; any operation type with no line here reads 0.
 */
package com.allalix.fudao.v4.classroom.codec;

import liveroom.Whiteboard;

public final class CodecOpsTypeSwitchMap {
    /**
     * Uses the same numbering as the operation-type table in the newui package, but the two are
     * separate arrays.
     */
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
