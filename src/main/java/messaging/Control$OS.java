/*
 * Maps operating-system numbers 0–5 to constants and back. forNumber is the only decoder, and
 * valueOf and the internalGetValueMap lookup delegate to it. A new platform therefore needs a
 * constant, a _VALUE field and a switch case.
 */
package messaging;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code Control.OS}
 */
public enum Control$OS
        implements Internal.EnumLite {
    /**
     * <code>UNKNOWN = 0;</code>
     */
    UNKNOWN(0),
    /**
     * <code>WINDOWS = 1;</code>
     */
    WINDOWS(1),
    /**
     * <code>ANDROID_PHONE = 2;</code>
     */
    ANDROID_PHONE(2),
    /**
     * <code>ANDROID_PAD = 3;</code>
     */
    ANDROID_PAD(3),
    /**
     * <code>IOS_PHONE = 4;</code>
     */
    IOS_PHONE(4),
    /**
     * <code>IOS_PAD = 5;</code>
     */
    IOS_PAD(5),
    /**
     * Placeholder for numbers outside 0–5. forNumber never returns it, and its getNumber gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>UNKNOWN = 0;</code>
     */
    public static final int UNKNOWN_VALUE = 0;
    /**
     * <code>WINDOWS = 1;</code>
     */
    public static final int WINDOWS_VALUE = 1;
    /**
     * <code>ANDROID_PHONE = 2;</code>
     */
    public static final int ANDROID_PHONE_VALUE = 2;
    /**
     * <code>ANDROID_PAD = 3;</code>
     */
    public static final int ANDROID_PAD_VALUE = 3;
    /**
     * <code>IOS_PHONE = 4;</code>
     */
    public static final int IOS_PHONE_VALUE = 4;
    /**
     * <code>IOS_PAD = 5;</code>
     */
    public static final int IOS_PAD_VALUE = 5;


    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Control$OS valueOf(int value) {
        return forNumber(value);
    }

    /**
     * A contiguous range 0–5: for example, 3 yields ANDROID_PAD, while 6 or -1 fall to default.
     */
    public static Control$OS forNumber(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return WINDOWS;
            case 2:
                return ANDROID_PHONE;
            case 3:
                return ANDROID_PAD;
            case 4:
                return IOS_PHONE;
            case 5:
                return IOS_PAD;
            default:
                // Callers must handle null for unknown numbers, since nothing here falls back to
                // UNKNOWN.
                return null;
        }
    }

    public static Internal.EnumLiteMap<Control$OS>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            Control$OS> internalValueMap =
            new Internal.EnumLiteMap<Control$OS>() {
                public Control$OS findValueByNumber(int number) {
                    return Control$OS.forNumber(number);
                }
            };


    /**
     * The wire number. It equals the ordinal for 0–5 here, but lookups go through the switch, not
     * ordinal().
     */
    private final int value;

    private Control$OS(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Control.OS)
}
