/*
 * Maps the reason numbers 0 (Unknown) and 10 (ReLogin) to constants and back. forNumber decodes,
 * and valueOf and the internalGetValueMap lookup both call it.
 */
package messaging;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code Control.Kickout.Reason}
 */
public enum Control$Kickout$Reason
        implements Internal.EnumLite {
    /**
     * <code>Unknown = 0;</code>
     */
    Unknown(0),
    /**
     * <code>ReLogin = 10;</code>
     */
    ReLogin(10),
    /**
     * forNumber never produces it; getNumber on it returns -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>Unknown = 0;</code>
     */
    public static final int Unknown_VALUE = 0;
    /**
     * <code>ReLogin = 10;</code>
     */
    public static final int ReLogin_VALUE = 10;


    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Control$Kickout$Reason valueOf(int value) {
        // An alias of forNumber, including its null result.
        return forNumber(value);
    }

    public static Control$Kickout$Reason forNumber(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 10:
                return ReLogin;
            default:
                // Numbers 1 through 9 are unassigned, so forNumber(5) returns null, like any other
                // unlisted number.
                return null;
        }
    }

    public static Internal.EnumLiteMap<Control$Kickout$Reason>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            Control$Kickout$Reason> internalValueMap =
            new Internal.EnumLiteMap<Control$Kickout$Reason>() {
                public Control$Kickout$Reason findValueByNumber(int number) {
                    return Control$Kickout$Reason.forNumber(number);
                }
            };


    /**
     * Stored explicitly because ReLogin's number, 10, differs from its ordinal, 1.
     */
    private final int value;

    private Control$Kickout$Reason(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Control.Kickout.Reason)
}
