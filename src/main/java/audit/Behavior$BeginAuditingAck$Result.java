/*
 * Encodes the result codes of a protobuf reply as enum constants: 0 and 1 for the default and
 * success, 101 and 102 for two failure cases. forNumber switches from a number to its constant,
 * getNumber returns the stored number, and the value map lets the protobuf lite runtime call
 * forNumber.
 */
package audit;

public enum Behavior$BeginAuditingAck$Result
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     *默认值
     * </pre>
     * <p>
     * <code>Unknown = 0;</code>
     */
    Unknown(0),
    /**
     * <code>Success = 1;</code>
     */
    Success(1),
    /**
     * <pre>
     *教室不存在
     * </pre>
     * <p>
     * <code>RoomNotExists = 101;</code>
     */
    RoomNotExists(101),
    /**
     * <pre>
     *教室是关闭状态
     * </pre>
     * <p>
     * <code>RoomClosed = 102;</code>
     */
    RoomClosed(102),
    /**
     * Carries -1, which matches no case in forNumber, so neither forNumber nor the value map ever
     * returns this constant.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     *默认值
     * </pre>
     * <p>
     * <code>Unknown = 0;</code>
     */
    public static final int Unknown_VALUE = 0;
    /**
     * <code>Success = 1;</code>
     */
    public static final int Success_VALUE = 1;
    /**
     * <pre>
     *教室不存在
     * </pre>
     * <p>
     * <code>RoomNotExists = 101;</code>
     */
    public static final int RoomNotExists_VALUE = 101;
    /**
     * <pre>
     *教室是关闭状态
     * </pre>
     * <p>
     * <code>RoomClosed = 102;</code>
     */
    public static final int RoomClosed_VALUE = 102;


    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static Behavior$BeginAuditingAck$Result valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Example: 101 returns RoomNotExists, while 2 through 100 match no case and fall to the
     * default.
     */
    public static Behavior$BeginAuditingAck$Result forNumber(int value) {
        switch (value) {
            case 0:
                return Unknown;
            case 1:
                return Success;
            case 101:
                return RoomNotExists;
            case 102:
                return RoomClosed;
            default:
                // Unmatched numbers give null, not Unknown or UNRECOGNIZED, so a null check is
                // needed before using the result.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Behavior$BeginAuditingAck$Result>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Created once when the enum class initializes; its lookups share forNumber's null result for
     * unmatched numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            Behavior$BeginAuditingAck$Result> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Behavior$BeginAuditingAck$Result>() {
                @Override
                public Behavior$BeginAuditingAck$Result findValueByNumber(int number) {
                    return Behavior$BeginAuditingAck$Result.forNumber(number);
                }
            };


    private final int value;

    private Behavior$BeginAuditingAck$Result(int value) {
        this.value = value;
    }
}
