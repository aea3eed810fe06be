/*
 * Pairs IM packet keys with their numbers for the protobuf lite runtime. getNumber reads the
 * stored value. forNumber, also reached through internalValueMap, maps 0 and 321 back to constants
 * and every other number to null.
 */
package com.allalix.fudao.core;

public enum PacketKey$IM
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>IM_UNKNOWN = 0;</code>
     */
    IM_UNKNOWN(0),
    /**
     * <code>Message_Msg_Item = 321;</code>
     */
    Message_Msg_Item(321),
    /**
     * Gets no case in forNumber, so forNumber(-1) yields null, not this constant.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>IM_UNKNOWN = 0;</code>
     */
    public static final int IM_UNKNOWN_VALUE = 0;
    /**
     * <code>Message_Msg_Item = 321;</code>
     */
    public static final int Message_Msg_Item_VALUE = 321;


    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PacketKey$IM valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Only 0 and 321 match, so 320 or 322 return null and callers must null-check the result.
     */
    public static PacketKey$IM forNumber(int value) {
        switch (value) {
            case 0:
                return IM_UNKNOWN;
            case 321:
                return Message_Msg_Item;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<PacketKey$IM>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            PacketKey$IM> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PacketKey$IM>() {
                public PacketKey$IM findValueByNumber(int number) {
                    return PacketKey$IM.forNumber(number);
                }
            };

    private final int value;

    private PacketKey$IM(int value) {
        this.value = value;
    }
}
