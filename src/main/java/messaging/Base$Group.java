/*
 * Maps the wire numbers 0, 1 and 2 to named group constants and back. forNumber is the single
 * decoder, and valueOf and the lookup map returned by internalGetValueMap both go through it.
 */
package messaging;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code Base.Group}
 */
public enum Base$Group
        implements Internal.EnumLite {
    /**
     * <code>GroupUndefined = 0;</code>
     */
    GroupUndefined(0),
    /**
     * <code>Control = 1;</code>
     */
    Control(1),
    /**
     * <code>Message = 2;</code>
     */
    Message(2),
    /**
     * Placeholder for numbers that have no constant. forNumber never returns it, and its getNumber
     * yields -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>GroupUndefined = 0;</code>
     */
    public static final int GroupUndefined_VALUE = 0;
    /**
     * <code>Control = 1;</code>
     */
    public static final int Control_VALUE = 1;
    /**
     * <code>Message = 2;</code>
     */
    public static final int Message_VALUE = 2;


    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Base$Group valueOf(int value) {
        return forNumber(value);
    }

    public static Base$Group forNumber(int value) {
        switch (value) {
            case 0:
                return GroupUndefined;
            case 1:
                return Control;
            case 2:
                return Message;
            default:
                // Any other number, for example 3 or -1, gives null, so callers must handle a null
                // result.
                return null;
        }
    }

    public static Internal.EnumLiteMap<Base$Group>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            Base$Group> internalValueMap =
            new Internal.EnumLiteMap<Base$Group>() {
                public Base$Group findValueByNumber(int number) {
                    return Base$Group.forNumber(number);
                }
            };


    /**
     * The fixed number for each constant; getNumber and forNumber agree on it, not on ordinal().
     */
    private final int value;

    private Base$Group(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Base.Group)
}
