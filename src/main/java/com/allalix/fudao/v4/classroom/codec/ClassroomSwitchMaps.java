/*
 * Builds six lookup tables that turn rotation, whiteboard angle, bitmap compress format,
 * whiteboard image type, room device and kickout reason values into small fixed case numbers
 * starting at 1. Each table is indexed by the enum constant's ordinal. All tables are filled once
 * when the class loads and are only read after that. A constant with no line here keeps Java's
 * default of 0, which matches no numbered case, so a switch on it falls to its default branch.
 */
package com.allalix.fudao.v4.classroom.codec;

import android.graphics.Bitmap;

import com.allalix.fudao.palette.v4.RotateDegree;

import liveroom.Whiteboard;
import liveroom.Whiteboard;

import scheduling.Room;
import scheduling.Room;

public final class ClassroomSwitchMaps {
    /**
     * The size comes from values().length, so a constant added to the enum later still has a slot;
     * that slot reads 0 until a line below numbers it.
     */
    public static final int[] $SwitchMap$com$allalix$fudao$palette$v4$RotateDegree = new int[RotateDegree.values().length];
    public static final int[] $SwitchMap$liveroom$Whiteboard$Angle;
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;
    public static final int[] $SwitchMap$liveroom$Whiteboard$ImageType;
    public static final int[] $SwitchMap$scheduling$Room$Device;
    public static final int[] $SwitchMap$scheduling$Room$Kickout$Reason;

    static {
        // Numbers are local to each table: 1 means CCW_90 here but CW_0 in the Angle table, so
        // case numbers must never be compared across tables.
        $SwitchMap$com$allalix$fudao$palette$v4$RotateDegree[RotateDegree.CCW_90.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$palette$v4$RotateDegree[RotateDegree.CW_180.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$palette$v4$RotateDegree[RotateDegree.CW_90.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$palette$v4$RotateDegree[RotateDegree.NONE.ordinal()] = 4;
        $SwitchMap$liveroom$Whiteboard$Angle = new int[Whiteboard.Angle.values().length];
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_0.ordinal()] = 1;
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_90.ordinal()] = 2;
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_180.ordinal()] = 3;
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_270.ordinal()] = 4;
        $SwitchMap$android$graphics$Bitmap$CompressFormat = new int[Bitmap.CompressFormat.values().length];
        // Only JPEG and PNG are numbered; looking up any other compress format returns 0.
        $SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.JPEG.ordinal()] = 1;
        $SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.PNG.ordinal()] = 2;
        $SwitchMap$liveroom$Whiteboard$ImageType = new int[Whiteboard.ImageType.values().length];
        $SwitchMap$liveroom$Whiteboard$ImageType[Whiteboard.ImageType.JPG.ordinal()] = 1;
        $SwitchMap$liveroom$Whiteboard$ImageType[Whiteboard.ImageType.PNG.ordinal()] = 2;
        $SwitchMap$scheduling$Room$Device = new int[Room.Device.values().length];
        $SwitchMap$scheduling$Room$Device[Room.Device.AndroidPhone.ordinal()] = 1;
        $SwitchMap$scheduling$Room$Device[Room.Device.AndroidPad.ordinal()] = 2;
        $SwitchMap$scheduling$Room$Device[Room.Device.iOSPhone.ordinal()] = 3;
        $SwitchMap$scheduling$Room$Device[Room.Device.iOSPad.ordinal()] = 4;
        $SwitchMap$scheduling$Room$Device[Room.Device.Windows.ordinal()] = 5;
        $SwitchMap$scheduling$Room$Kickout$Reason = new int[Room.Kickout.Reason.values().length];
        $SwitchMap$scheduling$Room$Kickout$Reason[Room.Kickout.Reason.Reentry.ordinal()] = 1;
        $SwitchMap$scheduling$Room$Kickout$Reason[Room.Kickout.Reason.ActiveClose.ordinal()] = 2;
        $SwitchMap$scheduling$Room$Kickout$Reason[Room.Kickout.Reason.ForceClose.ordinal()] = 3;
    }
}
