/*
 * Maps the numbers 0 (Unknown) and 1 (TypeLogout) to constants and back. forNumber is the one
 * decoder behind valueOf and the internalGetValueMap lookup.
 */
package messaging;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code Control.CancelAuth.Type}
 */
public enum Control$CancelAuth$Type
        implements Internal.EnumLite {
    /**
     * <code>Unknown = 0;</code>
     */
    Unknown(0),
    /**
     * <code>TypeLogout = 1;</code>
     */
    TypeLogout(1),
    /**
     * No lookup here returns it; its getNumber gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>Unknown = 0;</code>
     */
    public static final int Unknown_VALUE = 0;
    /**
     * <code>TypeLogout = 1;</code>
     */
    public static final int TypeLogout_VALUE = 1;


    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Control$CancelAuth$Type valueOf(int value) {
        // An alias of forNumber, returning the same null for unknown numbers.
        return forNumber(value);
    }

    public static Control$CancelAuth$Type forNumber(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return TypeLogout;
            default:
                // Numbers other than 0 and 1, such as 2, yield null.
                return null;
        }
    }

    public static Internal.EnumLiteMap<Control$CancelAuth$Type>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            Control$CancelAuth$Type> internalValueMap =
            new Internal.EnumLiteMap<Control$CancelAuth$Type>() {
                public Control$CancelAuth$Type findValueByNumber(int number) {
                    return Control$CancelAuth$Type.forNumber(number);
                }
            };


    /**
     * The wire number for each constant, used by getNumber and matched by forNumber.
     */
    private final int value;

    private Control$CancelAuth$Type(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Control.CancelAuth.Type)
}
