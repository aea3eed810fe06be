/*
 * Maps leave-reason wire numbers to enum constants and back, in the protobuf-lite enum form. The
 * numbers are not contiguous: 0 is Unknown, and the other reasons run from 6 to 9, leaving 1 to 5
 * unassigned. Both valueOf and the map from internalGetValueMap go through forNumber.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Control$LeaveRoomNotify$LeaveReason implements Internal.EnumLite {
    Unknown(0),
    LeaveRoom(6),
    TcpErr(7),
    AudioErr(8),
    CommandErr(9),
    /**
     * UNRECOGNIZED holds -1, which no case in forNumber returns, so decoding a number never yields
     * it.
     */
    UNRECOGNIZED(-1);

    public static final int AudioErr_VALUE = 8;

    public static final int CommandErr_VALUE = 9;

    public static final int LeaveRoom_VALUE = 6;

    public static final int TcpErr_VALUE = 7;

    public static final int Unknown_VALUE = 0;
    private static final Internal.EnumLiteMap<Control$LeaveRoomNotify$LeaveReason> internalValueMap = new Internal.EnumLiteMap<Control$LeaveRoomNotify$LeaveReason>() {
        @Override
        public Control$LeaveRoomNotify$LeaveReason findValueByNumber(int number) {
            return Control$LeaveRoomNotify$LeaveReason.forNumber(number);
        }
    };
    private final int value;

    Control$LeaveRoomNotify$LeaveReason(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static Control$LeaveRoomNotify$LeaveReason valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Only 0, 6, 7, 8 and 9 decode; everything else gives null. For example, forNumber(7) returns
     * TcpErr, but forNumber(3) returns null because 1 to 5 have no constant.
     */
    public static Control$LeaveRoomNotify$LeaveReason forNumber(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 6:
                return LeaveRoom;
            case 7:
                return TcpErr;
            case 8:
                return AudioErr;
            case 9:
                return CommandErr;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<Control$LeaveRoomNotify$LeaveReason> internalGetValueMap() {
        return internalValueMap;
    }
}
