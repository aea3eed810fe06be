/*
 * Names message kinds by their wire numbers and decodes numbers back to constants. The numbers
 * fall in four bands: 1–7 under the MSG heading, 100–104 under CTR, 1001–1005 under GROUP MSG and
 * 1011–1015 for the CTR_Group constants. forNumber is the only decoder, and valueOf and the map
 * from internalGetValueMap both route through it. Adding a constant therefore needs a switch case
 * as well as a _VALUE field.
 */
package messaging;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code Base.Type}
 */
public enum Base$Type
        implements Internal.EnumLite {
    /**
     * <code>TypeUndefined = 0;</code>
     */
    TypeUndefined(0),
    /**
     * <pre>
     * CTR
     * </pre>
     *
     * <code>CTR_Auth = 100;</code>
     */
    CTR_Auth(100),
    /**
     * <code>CTR_AuthAck = 101;</code>
     */
    CTR_AuthAck(101),
    /**
     * <code>CTR_CancelAuth = 102;</code>
     */
    CTR_CancelAuth(102),
    /**
     * <code>CTR_CancelAuthAck = 103;</code>
     */
    CTR_CancelAuthAck(103),
    /**
     * <code>CTR_Kickout = 104;</code>
     */
    CTR_Kickout(104),
    /**
     *
     * <pre>
     * MSG
     * </pre>
     *
     * <code>Msg_Item = 1;</code>
     */
    Msg_Item(1),
    /**
     * <code>Msg_Resp = 2;</code>
     */
    Msg_Resp(2),
    /**
     * <code>Msg_Delivered = 3;</code>
     */
    Msg_Delivered(3),
    /**
     * <code>Msg_DeliveredResp = 4;</code>
     */
    Msg_DeliveredResp(4),
    /**
     * <code>Msg_Read = 5;</code>
     */
    Msg_Read(5),
    /**
     * <code>Msg_ReadResp = 6;</code>
     */
    Msg_ReadResp(6),
    /**
     * <code>Msg_List = 7;</code>
     */
    Msg_List(7),
    /**
     * <code>CTR_GroupJoin = 1011;</code>
     */
    CTR_GroupJoin(1011),
    /**
     * <code>CTR_GroupJoinAck = 1012;</code>
     */
    CTR_GroupJoinAck(1012),
    /**
     * <code>CTR_GroupLeave = 1013;</code>
     */
    CTR_GroupLeave(1013),
    /**
     * <code>CTR_GroupLeaveAck = 1014;</code>
     */
    CTR_GroupLeaveAck(1014),
    /**
     * <code>CTR_GroupKickout = 1015;</code>
     */
    CTR_GroupKickout(1015),
    /**
     *
     * <pre>
     * GROUP MSG
     * </pre>
     *
     * <code>Msg_GroupItem = 1001;</code>
     */
    Msg_GroupItem(1001),
    /**
     * <code>Msg_GroupItemResp = 1002;</code>
     */
    Msg_GroupItemResp(1002),
    /**
     * <code>Msg_GroupDelivered = 1003;</code>
     */
    Msg_GroupDelivered(1003),
    /**
     * <code>Msg_GroupDeliveredResp = 1004;</code>
     */
    Msg_GroupDeliveredResp(1004),
    /**
     * <code>Msg_GroupList = 1005;</code>
     */
    Msg_GroupList(1005),
    /**
     * Stands for numbers that forNumber does not know. It is never returned from forNumber, and
     * its getNumber gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>TypeUndefined = 0;</code>
     */
    public static final int TypeUndefined_VALUE = 0;
    /**
     * <pre>
     * CTR
     * </pre>
     *
     * <code>CTR_Auth = 100;</code>
     */
    public static final int CTR_Auth_VALUE = 100;
    /**
     * <code>CTR_AuthAck = 101;</code>
     */
    public static final int CTR_AuthAck_VALUE = 101;
    /**
     * <code>CTR_CancelAuth = 102;</code>
     */
    public static final int CTR_CancelAuth_VALUE = 102;
    /**
     * <code>CTR_CancelAuthAck = 103;</code>
     */
    public static final int CTR_CancelAuthAck_VALUE = 103;
    /**
     * <code>CTR_Kickout = 104;</code>
     */
    public static final int CTR_Kickout_VALUE = 104;
    /**
     *
     * <pre>
     * MSG
     * </pre>
     *
     * <code>Msg_Item = 1;</code>
     */
    public static final int Msg_Item_VALUE = 1;
    /**
     * <code>Msg_Resp = 2;</code>
     */
    public static final int Msg_Resp_VALUE = 2;
    /**
     * <code>Msg_Delivered = 3;</code>
     */
    public static final int Msg_Delivered_VALUE = 3;
    /**
     * <code>Msg_DeliveredResp = 4;</code>
     */
    public static final int Msg_DeliveredResp_VALUE = 4;
    /**
     * <code>Msg_Read = 5;</code>
     */
    public static final int Msg_Read_VALUE = 5;
    /**
     * <code>Msg_ReadResp = 6;</code>
     */
    public static final int Msg_ReadResp_VALUE = 6;
    /**
     * <code>Msg_List = 7;</code>
     */
    public static final int Msg_List_VALUE = 7;
    /**
     * <code>CTR_GroupJoin = 1011;</code>
     */
    public static final int CTR_GroupJoin_VALUE = 1011;
    /**
     * <code>CTR_GroupJoinAck = 1012;</code>
     */
    public static final int CTR_GroupJoinAck_VALUE = 1012;
    /**
     * <code>CTR_GroupLeave = 1013;</code>
     */
    public static final int CTR_GroupLeave_VALUE = 1013;
    /**
     * <code>CTR_GroupLeaveAck = 1014;</code>
     */
    public static final int CTR_GroupLeaveAck_VALUE = 1014;
    /**
     * <code>CTR_GroupKickout = 1015;</code>
     */
    public static final int CTR_GroupKickout_VALUE = 1015;
    /**
     *
     * <pre>
     * GROUP MSG
     * </pre>
     *
     * <code>Msg_GroupItem = 1001;</code>
     */
    public static final int Msg_GroupItem_VALUE = 1001;
    /**
     * <code>Msg_GroupItemResp = 1002;</code>
     */
    public static final int Msg_GroupItemResp_VALUE = 1002;
    /**
     * <code>Msg_GroupDelivered = 1003;</code>
     */
    public static final int Msg_GroupDelivered_VALUE = 1003;
    /**
     * <code>Msg_GroupDeliveredResp = 1004;</code>
     */
    public static final int Msg_GroupDeliveredResp_VALUE = 1004;
    /**
     * <code>Msg_GroupList = 1005;</code>
     */
    public static final int Msg_GroupList_VALUE = 1005;


    /**
     * Returns the stored number. Constants are declared out of numeric order, so ordinal() cannot
     * stand in for it: CTR_Auth has ordinal 1 but number 100.
     */
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Base$Type valueOf(int value) {
        // Gives the same result as forNumber, including null for unknown numbers.
        return forNumber(value);
    }

    /**
     * Cases follow declaration order, not numeric order: CTR 100–104 come before Msg 1–7, and
     * CTR_Group 1011–1015 come before group messages 1001–1005. The order does not change the
     * result, because each case value is distinct.
     */
    public static Base$Type forNumber(int value) {
        switch (value) {
            case 0:
                return TypeUndefined;
            case 100:
                return CTR_Auth;
            case 101:
                return CTR_AuthAck;
            case 102:
                return CTR_CancelAuth;
            case 103:
                return CTR_CancelAuthAck;
            case 104:
                return CTR_Kickout;
            case 1:
                return Msg_Item;
            case 2:
                return Msg_Resp;
            case 3:
                return Msg_Delivered;
            case 4:
                return Msg_DeliveredResp;
            case 5:
                return Msg_Read;
            case 6:
                return Msg_ReadResp;
            case 7:
                return Msg_List;
            // Group control numbers start at 1011, leaving 1006–1010 unassigned, so
            // forNumber(1008) falls to default and returns null.
            case 1011:
                return CTR_GroupJoin;
            case 1012:
                return CTR_GroupJoinAck;
            case 1013:
                return CTR_GroupLeave;
            case 1014:
                return CTR_GroupLeaveAck;
            case 1015:
                return CTR_GroupKickout;
            case 1001:
                return Msg_GroupItem;
            case 1002:
                return Msg_GroupItemResp;
            case 1003:
                return Msg_GroupDelivered;
            case 1004:
                return Msg_GroupDeliveredResp;
            case 1005:
                return Msg_GroupList;
            // Gaps such as 8, 105 or 1006, and every negative number, end here with null.
            default:
                return null;
        }
    }

    /**
     * Returns the shared decoder object, which behaves like forNumber, including null for unknown
     * numbers.
     */
    public static Internal.EnumLiteMap<Base$Type>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            Base$Type> internalValueMap =
            new Internal.EnumLiteMap<Base$Type>() {
                // Delegates, so the map and forNumber cannot disagree.
                public Base$Type findValueByNumber(int number) {
                    return Base$Type.forNumber(number);
                }
            };


    /**
     * The wire number, which getNumber returns unchanged; for UNRECOGNIZED that is -1.
     */
    private final int value;

    /**
     * Each constant supplies its number here, and no two constants may share one, or forNumber
     * could return only one of them.
     */
    private Base$Type(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:Base.Type)
}
