/*
 * Protobuf lite enum for message groups, with each constant holding its wire number in value.
 * forNumber maps 0 to 3 back to constants and yields null for any other number. internalValueMap
 * wraps that same lookup in an Internal.EnumLiteMap for the protobuf runtime.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Base$Group implements Internal.EnumLite {
    GroupUndefined(0),
    Control(1),
    Whiteboard(2),
    RichMedia(3),
    /**
     * UNRECOGNIZED carries -1, which forNumber never returns, and getNumber on it yields -1.
     */
    UNRECOGNIZED(-1);
    
    public static final int Control_VALUE = 1;
    public static final int GroupUndefined_VALUE = 0;
    public static final int RichMedia_VALUE = 3;
    public static final int Whiteboard_VALUE = 2;
    private static final Internal.EnumLiteMap<Base$Group> internalValueMap = new Internal.EnumLiteMap<Base$Group>() {
        @Override
        public Base$Group findValueByNumber(int number) {
            return Base$Group.forNumber(number);
        }
    };
    private final int value;

    public static Base$Group forNumber(int number) {
        if (number == 0) {
            return GroupUndefined;
        }
        if (number == 1) {
            return Control;
        }
        if (number == 2) {
            return Whiteboard;
        }
        // Any number outside 0 to 3, such as -1 or 4, ends here as null.
        if (number != 3) {
            return null;
        }
        return RichMedia;
    }

    public static Internal.EnumLiteMap<Base$Group> internalGetValueMap() {
        return internalValueMap;
    }

    @Deprecated
    public static Base$Group valueOf(int number) {
        return forNumber(number);
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    Base$Group(int value) {
        this.value = value;
    }
}
