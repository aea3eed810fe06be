/*
 * Numbers message types for a protobuf exchange: apart from 0 for the undefined type, the named
 * types take 101 to 108. forNumber switches from each of those numbers back to its constant and
 * getNumber gives the reverse mapping. internalGetValueMap exposes forNumber through the
 * EnumLiteMap interface that the protobuf lite runtime uses when parsing.
 */
package audit;

/**
 * <pre>
 *消息内的类型定义
 * </pre>
 */
public enum Base$Type implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>TypeUndefined = 0;</code>
     */
    TypeUndefined(0),
    /**
     * <code>BH_Auth = 101;</code>
     */
    BH_Auth(101),
    /**
     * <code>BH_AuthAck = 102;</code>
     */
    BH_AuthAck(102),
    /**
     * <code>BH_Heartbeat = 103;</code>
     */
    BH_Heartbeat(103),
    /**
     * <code>BH_heartbeatAck = 104;</code>
     */
    BH_heartbeatAck(104),
    /**
     * <code>BH_BeginAuditing = 105;</code>
     */
    BH_BeginAuditing(105),
    /**
     * <code>BH_BeginAuditingAck = 106;</code>
     */
    BH_BeginAuditingAck(106),
    /**
     * <code>BH_FinishAuditing = 107;</code>
     */
    BH_FinishAuditing(107),
    /**
     * <code>BH_LessonClosed = 108;</code>
     */
    BH_LessonClosed(108),
    /**
     * Stands for numbers this code does not know; it carries -1, which no case in forNumber
     * matches.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>TypeUndefined = 0;</code>
     */
    public static final int TypeUndefined_VALUE = 0;
    /**
     * <code>BH_Auth = 101;</code>
     */
    public static final int BH_Auth_VALUE = 101;
    /**
     * <code>BH_AuthAck = 102;</code>
     */
    public static final int BH_AuthAck_VALUE = 102;
    /**
     * <code>BH_Heartbeat = 103;</code>
     */
    public static final int BH_Heartbeat_VALUE = 103;
    /**
     * <code>BH_heartbeatAck = 104;</code>
     */
    public static final int BH_heartbeatAck_VALUE = 104;
    /**
     * <code>BH_BeginAuditing = 105;</code>
     */
    public static final int BH_BeginAuditing_VALUE = 105;
    /**
     * <code>BH_BeginAuditingAck = 106;</code>
     */
    public static final int BH_BeginAuditingAck_VALUE = 106;
    /**
     * <code>BH_FinishAuditing = 107;</code>
     */
    public static final int BH_FinishAuditing_VALUE = 107;
    /**
     * <code>BH_LessonClosed = 108;</code>
     */
    public static final int BH_LessonClosed_VALUE = 108;


    /**
     * Returns the number passed to the constructor, so UNRECOGNIZED reports -1.
     */
    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static Base$Type valueOf(int value) {
        return forNumber(value);
    }

    /**
     * The numbers have a gap between 0 and 101, so they cannot index values() directly; the switch
     * maps each one, e.g. 104 to BH_heartbeatAck.
     */
    public static Base$Type forNumber(int value) {
        switch (value) {
            case 0:
                return TypeUndefined;
            case 101:
                return BH_Auth;
            case 102:
                return BH_AuthAck;
            case 103:
                return BH_Heartbeat;
            case 104:
                return BH_heartbeatAck;
            case 105:
                return BH_BeginAuditing;
            case 106:
                return BH_BeginAuditingAck;
            case 107:
                return BH_FinishAuditing;
            case 108:
                return BH_LessonClosed;
            // Numbers outside the set, such as 1, 100, 109 or -1, give null, so callers must
            // handle a null result.
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Base$Type>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Stateless adapter; each lookup delegates to forNumber and so also returns null for unknown
     * numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            Base$Type> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Base$Type>() {
                @Override
                public Base$Type findValueByNumber(int number) {
                    return Base$Type.forNumber(number);
                }
            };


    /**
     * Fixed per constant and set once in the private constructor.
     */
    private final int value;

    private Base$Type(int value) {
        this.value = value;
    }
}
