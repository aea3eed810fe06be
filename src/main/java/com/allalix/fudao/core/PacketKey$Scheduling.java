/*
 * Pairs scheduling packet keys with their numbers for the protobuf lite runtime. Room keys sit
 * between 112 and 119, and dial keys sit in the 12100s. Each constant stores its number, and
 * getNumber returns it. forNumber, also exposed through internalValueMap for protobuf decoding,
 * maps a number back to a constant or to null.
 */
package com.allalix.fudao.core;

public enum PacketKey$Scheduling
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>Scheduling_Unknown = 0;</code>
     */
    Scheduling_Unknown(0),
    /**
     * <code>Room_JoinRoomAck = 112;</code>
     */
    Room_JoinRoomAck(112),
    /**
     * <code>Room_LeaveRoomAck = 114;</code>
     */
    Room_LeaveRoomAck(114),
    /**
     * <code>Room_Kickout = 115;</code>
     */
    Room_Kickout(115),
    /**
     * <code>Room_AuthAck = 117;</code>
     */
    Room_AuthAck(117),
    /**
     * <code>Room_CancelAuthAck = 119;</code>
     */
    Room_CancelAuthAck(119),
    /**
     * <code>Dial_SetTeacherAck = 12101;</code>
     */
    Dial_SetTeacherAck(12101),
    /**
     * <code>Dial_SetStudent = 12102;</code>
     */
    Dial_SetStudent(12102),
    /**
     * <code>Dial_SetStudentCancel = 12105;</code>
     */
    Dial_SetStudentCancel(12105),
    /**
     * No case in forNumber matches -1, so lookups never yield UNRECOGNIZED. Calling getNumber on
     * it returns -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>Scheduling_Unknown = 0;</code>
     */
    public static final int Scheduling_Unknown_VALUE = 0;
    /**
     * <code>Room_JoinRoomAck = 112;</code>
     */
    public static final int Room_JoinRoomAck_VALUE = 112;
    /**
     * <code>Room_LeaveRoomAck = 114;</code>
     */
    public static final int Room_LeaveRoomAck_VALUE = 114;
    /**
     * <code>Room_Kickout = 115;</code>
     */
    public static final int Room_Kickout_VALUE = 115;
    /**
     * <code>Room_AuthAck = 117;</code>
     */
    public static final int Room_AuthAck_VALUE = 117;
    /**
     * <code>Room_CancelAuthAck = 119;</code>
     */
    public static final int Room_CancelAuthAck_VALUE = 119;
    /**
     * <code>Dial_SetTeacherAck = 12101;</code>
     */
    public static final int Dial_SetTeacherAck_VALUE = 12101;
    /**
     * <code>Dial_SetStudent = 12102;</code>
     */
    public static final int Dial_SetStudent_VALUE = 12102;
    /**
     * <code>Dial_SetStudentCancel = 12105;</code>
     */
    public static final int Dial_SetStudentCancel_VALUE = 12105;


    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PacketKey$Scheduling valueOf(int value) {
        // Same result as forNumber for every input, null included.
        return forNumber(value);
    }

    /**
     * The cases are listed in a different order from the declarations, which changes nothing
     * because a switch matches by value. Numbers between listed keys return null, such as 113,
     * 116, 118, 12103 and 12104. So do 12100 and any other unlisted number.
     */
    public static PacketKey$Scheduling forNumber(int value) {
        switch (value) {
            case 0:
                return Scheduling_Unknown;
            case 112:
                return Room_JoinRoomAck;
            case 117:
                return Room_AuthAck;
            case 119:
                return Room_CancelAuthAck;
            case 12105:
                return Dial_SetStudentCancel;
            case 114:
                return Room_LeaveRoomAck;
            case 115:
                return Room_Kickout;
            case 12101:
                return Dial_SetTeacherAck;
            case 12102:
                return Dial_SetStudent;
            default:
                // Callers get null for unknown numbers and must check for it before use.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<PacketKey$Scheduling>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Built once at class load. findValueByNumber just calls forNumber, so the two lookups never
     * disagree.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            PacketKey$Scheduling> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PacketKey$Scheduling>() {
                public PacketKey$Scheduling findValueByNumber(int number) {
                    return PacketKey$Scheduling.forNumber(number);
                }
            };

    /**
     * Final, and assigned only by the constructor.
     */
    private final int value;

    private PacketKey$Scheduling(int value) {
        this.value = value;
    }
}
