/*
 * Maps the wire numbers of a protobuf enum to constants and back: getNumber gives a constant's
 * number, forNumber turns 0 or 1 into a constant, and the value map hands forNumber to the
 * protobuf runtime for decoding.
 */
package audit;

public enum Base$Group implements com.google.protobuf.Internal.EnumLite {
    GroupUndefined(0),
    Control(1),
    UNRECOGNIZED(-1),
    ;

    public static final int GroupUndefined_VALUE = 0;
    public static final int Control_VALUE = 1;


    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static Base$Group valueOf(int value) {
        return forNumber(value);
    }

    public static Base$Group forNumber(int value) {
        switch (value) {
            case 0:
                return GroupUndefined;
            case 1:
                return Control;
            // Any other number, including the -1 that UNRECOGNIZED carries, yields null rather
            // than UNRECOGNIZED.
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Base$Group>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            Base$Group> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Base$Group>() {
                @Override
                public Base$Group findValueByNumber(int number) {
                    return Base$Group.forNumber(number);
                }
            };


    /**
     * Set once per constant by the private constructor; getNumber returns it as is, so
     * UNRECOGNIZED reports -1.
     */
    private final int value;

    private Base$Group(int value) {
        this.value = value;
    }
}
