/*
 * Maps the gate packet keys to their wire numbers and back, for use with the protobuf lite runtime
 * through the EnumLite interface. Each constant stores its number in value, and getNumber returns
 * it. forNumber turns a number back into a constant, and the shared internalValueMap hands that
 * same lookup to protobuf code that decodes messages. Numbers with no case, including -1, come
 * back as null.
 */
package com.allalix.fudao.core;

public enum PacketKey$Gate
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>GATE_UNKNOWN = 0;</code>
     */
    GATE_UNKNOWN(0),
    /**
     * <code>Behavior_AuthAck = 41102;</code>
     */
    Behavior_AuthAck(41102),
    /**
     * <code>Behavior_heartbeatAck = 41104;</code>
     */
    Behavior_heartbeatAck(41104),
    /**
     * <code>Behavior_Exception = 41106;</code>
     */
    Behavior_Exception(41106),
    /**
     * <code>Behavior_Kickout = 41107;</code>
     */
    Behavior_Kickout(41107),
    /**
     * UNRECOGNIZED holds -1 but has no case in forNumber, so a lookup never returns it. Calling
     * getNumber on it gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>GATE_UNKNOWN = 0;</code>
     */
    public static final int GATE_UNKNOWN_VALUE = 0;
    /**
     * <code>Behavior_AuthAck = 41102;</code>
     */
    public static final int Behavior_AuthAck_VALUE = 41102;
    /**
     * <code>Behavior_heartbeatAck = 41104;</code>
     */
    public static final int Behavior_heartbeatAck_VALUE = 41104;
    /**
     * <code>Behavior_Exception = 41106;</code>
     */
    public static final int Behavior_Exception_VALUE = 41106;
    /**
     * <code>Behavior_Kickout = 41107;</code>
     */
    public static final int Behavior_Kickout_VALUE = 41107;


    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PacketKey$Gate valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null rather than throwing for any number outside the five listed. For example,
     * forNumber(41103) falls into the gap between 41102 and 41104 and reaches the default branch.
     */
    public static PacketKey$Gate forNumber(int value) {
        switch (value) {
            case 0:
                return GATE_UNKNOWN;
            case 41102:
                return Behavior_AuthAck;
            case 41104:
                return Behavior_heartbeatAck;
            case 41106:
                return Behavior_Exception;
            case 41107:
                return Behavior_Kickout;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<PacketKey$Gate>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Built once at class load and delegates to forNumber, so both lookup paths always agree.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            PacketKey$Gate> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PacketKey$Gate>() {
                public PacketKey$Gate findValueByNumber(int number) {
                    return PacketKey$Gate.forNumber(number);
                }
            };

    private final int value;

    private PacketKey$Gate(int value) {
        this.value = value;
    }
}
