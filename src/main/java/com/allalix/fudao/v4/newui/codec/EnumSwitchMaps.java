/*
 * Holds lookup tables that turn enum constants into small consecutive case numbers. There is one
 * int array per enum type, sized to that enum's values() and indexed by ordinal(). A switch over
 * one of these enums reads the array at the constant's ordinal and branches on the stored number,
 * so each case depends on which constant is passed and not on its position in the enum. All arrays
 * are filled once, in the static initializer, when the class first loads. Any constant not
 * assigned there reads as 0, Java's default int value, and matches no numbered case.
 */
package com.allalix.fudao.v4.newui.codec;

import android.graphics.Bitmap;

import com.allalix.fudao.palette.v4_newui.RotateDegree;

import liveroom.Whiteboard;
import liveroom.Whiteboard;

import scheduling.Room;
import scheduling.Room;

public final class EnumSwitchMaps {
    /**
     * Gives RotateDegree values 1 to 4 in the order CCW_90, CW_180, CW_90, NONE. The array is
     * created here at its declaration, while the others are created inside the static block.
     */
    public static final int[] $SwitchMap$com$allalix$fudao$palette$v4_newui$RotateDegree = new int[RotateDegree.values().length];
    public static final int[] $SwitchMap$liveroom$Whiteboard$Angle;
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;
    public static final int[] $SwitchMap$liveroom$Whiteboard$ImageType;
    public static final int[] $SwitchMap$scheduling$Room$Device;
    public static final int[] $SwitchMap$scheduling$Room$Kickout$Reason;

    static {
        $SwitchMap$com$allalix$fudao$palette$v4_newui$RotateDegree[RotateDegree.CCW_90.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$palette$v4_newui$RotateDegree[RotateDegree.CW_180.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$palette$v4_newui$RotateDegree[RotateDegree.CW_90.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$palette$v4_newui$RotateDegree[RotateDegree.NONE.ordinal()] = 4;
        // Angle numbers follow clockwise order, from CW_0 as 1 up to CW_270 as 4.
        $SwitchMap$liveroom$Whiteboard$Angle = new int[Whiteboard.Angle.values().length];
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_0.ordinal()] = 1;
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_90.ordinal()] = 2;
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_180.ordinal()] = 3;
        $SwitchMap$liveroom$Whiteboard$Angle[Whiteboard.Angle.CW_270.ordinal()] = 4;
        // Only JPEG and PNG get case numbers, so any other CompressFormat constant, such as WEBP,
        // reads 0.
        $SwitchMap$android$graphics$Bitmap$CompressFormat = new int[Bitmap.CompressFormat.values().length];
        $SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.JPEG.ordinal()] = 1;
        $SwitchMap$android$graphics$Bitmap$CompressFormat[Bitmap.CompressFormat.PNG.ordinal()] = 2;
        $SwitchMap$liveroom$Whiteboard$ImageType = new int[Whiteboard.ImageType.values().length];
        $SwitchMap$liveroom$Whiteboard$ImageType[Whiteboard.ImageType.JPG.ordinal()] = 1;
        $SwitchMap$liveroom$Whiteboard$ImageType[Whiteboard.ImageType.PNG.ordinal()] = 2;
        // Phones, pads and Windows get 1 to 5; any Device constant not listed here reads 0.
        $SwitchMap$scheduling$Room$Device = new int[Room.Device.values().length];
        $SwitchMap$scheduling$Room$Device[Room.Device.AndroidPhone.ordinal()] = 1;
        $SwitchMap$scheduling$Room$Device[Room.Device.AndroidPad.ordinal()] = 2;
        $SwitchMap$scheduling$Room$Device[Room.Device.iOSPhone.ordinal()] = 3;
        $SwitchMap$scheduling$Room$Device[Room.Device.iOSPad.ordinal()] = 4;
        $SwitchMap$scheduling$Room$Device[Room.Device.Windows.ordinal()] = 5;
        // Reason is nested inside Room.Kickout, which is why its table name has the extra segment.
        $SwitchMap$scheduling$Room$Kickout$Reason = new int[Room.Kickout.Reason.values().length];
        $SwitchMap$scheduling$Room$Kickout$Reason[Room.Kickout.Reason.Reentry.ordinal()] = 1;
        $SwitchMap$scheduling$Room$Kickout$Reason[Room.Kickout.Reason.ActiveClose.ordinal()] = 2;
        $SwitchMap$scheduling$Room$Kickout$Reason[Room.Kickout.Reason.ForceClose.ordinal()] = 3;
    }

}
