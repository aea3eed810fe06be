package audit;

public enum Behavior$AuthAck$AuthResult
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     *未定义
     * </pre>
     * <p>
     * <code>Unknown = 0;</code>
     */
    Unknown(0),
    /**
     * <pre>
     *成功
     * </pre>
     * <p>
     * <code>Succ = 1;</code>
     */
    Succ(1),
    /**
     * <pre>
     *失败
     * </pre>
     * <p>
     * <code>Fail = 2;</code>
     */
    Fail(2),
    /**
     * No forNumber case maps to this constant. getNumber on it returns -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     *未定义
     * </pre>
     * <p>
     * <code>Unknown = 0;</code>
     */
    public static final int Unknown_VALUE = 0;
    /**
     * <pre>
     *成功
     * </pre>
     * <p>
     * <code>Succ = 1;</code>
     */
    public static final int Succ_VALUE = 1;
    /**
     * <pre>
     *失败
     * </pre>
     * <p>
     * <code>Fail = 2;</code>
     */
    public static final int Fail_VALUE = 2;


    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static Behavior$AuthAck$AuthResult valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Accepts only 0, 1 and 2. Every other value returns null rather than Unknown, so a sent 0 and
     * an unmapped number stay distinguishable.
     */
    public static Behavior$AuthAck$AuthResult forNumber(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return Succ;
            case 2:
                return Fail;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Behavior$AuthAck$AuthResult>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Delegates to forNumber, so it gives the same null result for unmapped numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            Behavior$AuthAck$AuthResult> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Behavior$AuthAck$AuthResult>() {
                @Override
                public Behavior$AuthAck$AuthResult findValueByNumber(int number) {
                    return Behavior$AuthAck$AuthResult.forNumber(number);
                }
            };


    private final int value;

    private Behavior$AuthAck$AuthResult(int value) {
        this.value = value;
    }
}
