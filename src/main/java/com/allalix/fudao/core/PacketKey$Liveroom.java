/*
 * Pairs liveroom packet keys with the numbers they carry on the wire, for the protobuf lite
 * runtime. The keys fall into three numeric bands: control in the 21100s, whiteboard in the 22200s
 * and rich media in the 23300s. Each constant keeps its number in value. getNumber reads that
 * number, and forNumber maps a number back to its constant or to null. internalValueMap passes the
 * same forNumber lookup to protobuf code that decodes incoming enum fields.
 */
package com.allalix.fudao.core;

/**
 * Declaration order is not numeric order. Control_ServerQoS (21102) is declared before
 * Control_ClientStatus (21100), and the control keys come after the whiteboard and rich media
 * ones. As a result, ordinal() and compareTo rank constants differently from their numbers, so
 * compare by getNumber when number order matters.
 */
public enum PacketKey$Liveroom
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>Liveroom_Unknown = 0;</code>
     */
    Liveroom_Unknown(0),
    /**
     * <code>Whiteboard_BoardOps = 22200;</code>
     */
    Whiteboard_BoardOps(22200),
    /**
     * <code>Whiteboard_BoardOpsAck = 22201;</code>
     */
    Whiteboard_BoardOpsAck(22201),
    /**
     * <code>Whiteboard_SyncBoardAck = 22203;</code>
     */
    Whiteboard_SyncBoardAck(22203),
    /**
     * <code>Whiteboard_OpsPatchRsp = 22205;</code>
     */
    Whiteboard_OpsPatchRsp(22205),
    /**
     * <code>RichMedia_SendGif = 23300;</code>
     */
    RichMedia_SendGif(23300),
    /**
     * <code>RichMedia_SendQuestion = 23301;</code>
     */
    RichMedia_SendQuestion(23301),
    /**
     * <code>Control_ServerQoS = 21102;</code>
     */
    Control_ServerQoS(21102),
    /**
     * <code>Control_ClientStatus = 21100;</code>
     */
    Control_ClientStatus(21100),
    /**
     * <code>Control_JoinRoomNotify = 21103;</code>
     */
    Control_JoinRoomNotify(21103),
    /**
     * <code>Control_LeaveRoomNotify = 21104;</code>
     */
    Control_LeaveRoomNotify(21104),
    /**
     * <code>Control_OpenVideo = 21106;</code>
     */
    Control_OpenVideo(21106),
    /**
     * <code>Control_NotifyJoinRTC = 21107;</code>
     */
    Control_NotifyJoinRTC(21107),
    /**
     * <code>Control_McInviteUp = 21108;</code>
     */
    Control_McInviteUp(21108),
    /**
     * <code>Control_McInviteCancel = 21109;</code>
     */
    Control_McInviteCancel(21109),
    /**
     * <code>Control_McUpSuccess = 21110;</code>
     */
    Control_McUpSuccess(21110),
    /**
     * <code>Control_McReplyInvite = 21111;</code>
     */
    Control_McReplyInvite(21111),
    /**
     * <code>Control_McDown = 21112;</code>
     */
    Control_McDown(21112),
    /**
     * <code>Control_McDownSuccess = 21113;</code>
     */
    Control_McDownSuccess(21113),
    /**
     * UNRECOGNIZED keeps -1 in value, but no case of forNumber matches -1, so a lookup never
     * returns it. Only direct use of the constant reaches it, and then getNumber gives -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>Liveroom_Unknown = 0;</code>
     */
    public static final int Liveroom_Unknown_VALUE = 0;
    /**
     * <code>Whiteboard_BoardOps = 22200;</code>
     */
    public static final int Whiteboard_BoardOps_VALUE = 22200;
    /**
     * <code>Whiteboard_BoardOpsAck = 22201;</code>
     */
    public static final int Whiteboard_BoardOpsAck_VALUE = 22201;
    /**
     * <code>Whiteboard_SyncBoardAck = 22203;</code>
     */
    public static final int Whiteboard_SyncBoardAck_VALUE = 22203;
    /**
     * <code>Whiteboard_OpsPatchRsp = 22205;</code>
     */
    public static final int Whiteboard_OpsPatchRsp_VALUE = 22205;
    /**
     * <code>RichMedia_SendGif = 23300;</code>
     */
    public static final int RichMedia_SendGif_VALUE = 23300;
    /**
     * <code>RichMedia_SendQuestion = 23301;</code>
     */
    public static final int RichMedia_SendQuestion_VALUE = 23301;
    /**
     * <code>Control_ServerQoS = 21102;</code>
     */
    public static final int Control_ServerQoS_VALUE = 21102;
    /**
     * <code>Control_ClientStatus = 21100;</code>
     */
    public static final int Control_ClientStatus_VALUE = 21100;
    /**
     * <code>Control_JoinRoomNotify = 21103;</code>
     */
    public static final int Control_JoinRoomNotify_VALUE = 21103;
    /**
     * <code>Control_LeaveRoomNotify = 21104;</code>
     */
    public static final int Control_LeaveRoomNotify_VALUE = 21104;
    /**
     * <code>Control_OpenVideo = 21106;</code>
     */
    public static final int Control_OpenVideo_VALUE = 21106;
    /**
     * <code>Control_NotifyJoinRTC = 21107;</code>
     */
    public static final int Control_NotifyJoinRTC_VALUE = 21107;
    /**
     * <code>Control_McInviteUp = 21108;</code>
     */
    public static final int Control_McInviteUp_VALUE = 21108;
    /**
     * <code>Control_McInviteCancel = 21109;</code>
     */
    public static final int Control_McInviteCancel_VALUE = 21109;
    /**
     * <code>Control_McUpSuccess = 21110;</code>
     */
    public static final int Control_McUpSuccess_VALUE = 21110;
    /**
     * <code>Control_McReplyInvite = 21111;</code>
     */
    public static final int Control_McReplyInvite_VALUE = 21111;
    /**
     * <code>Control_McDown = 21112;</code>
     */
    public static final int Control_McDown_VALUE = 21112;
    /**
     * <code>Control_McDownSuccess = 21113;</code>
     */
    public static final int Control_McDownSuccess_VALUE = 21113;


    /**
     * Works for every constant, UNRECOGNIZED included, since it only reads the value set by the
     * constructor.
     */
    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static PacketKey$Liveroom valueOf(int value) {
        // Behaves exactly like forNumber, null results included.
        return forNumber(value);
    }

    /**
     * The cases follow declaration order rather than numeric order, which has no effect because a
     * switch matches by value. Numbers skipped inside a band return null. For example,
     * forNumber(21105) finds no case between 21104 and 21106, and 21101, 22202 and 22204 likewise
     * reach the default. So does anything below 21100 other than 0, and anything above 23301.
     */
    public static PacketKey$Liveroom forNumber(int value) {
        switch (value) {
            case 0:
                return Liveroom_Unknown;
            case 22200:
                return Whiteboard_BoardOps;
            case 22201:
                return Whiteboard_BoardOpsAck;
            case 22203:
                return Whiteboard_SyncBoardAck;
            case 22205:
                return Whiteboard_OpsPatchRsp;
            case 23300:
                return RichMedia_SendGif;
            case 23301:
                return RichMedia_SendQuestion;
            case 21102:
                return Control_ServerQoS;
            case 21100:
                return Control_ClientStatus;
            case 21103:
                return Control_JoinRoomNotify;
            case 21104:
                return Control_LeaveRoomNotify;
            case 21106:
                return Control_OpenVideo;
            case 21107:
                return Control_NotifyJoinRTC;
            case 21108:
                return Control_McInviteUp;
            case 21109:
                return Control_McInviteCancel;
            case 21110:
                return Control_McUpSuccess;
            case 21111:
                return Control_McReplyInvite;
            case 21112:
                return Control_McDown;
            case 21113:
                return Control_McDownSuccess;
            default:
                // Null, not UNRECOGNIZED, signals an unknown number, so callers must check for it
                // before calling getNumber on the result.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<PacketKey$Liveroom>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Created once during class initialization as an anonymous EnumLiteMap. findValueByNumber
     * delegates to forNumber, so both lookup paths give the same answer for every number.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            PacketKey$Liveroom> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PacketKey$Liveroom>() {
                public PacketKey$Liveroom findValueByNumber(int number) {
                    return PacketKey$Liveroom.forNumber(number);
                }
            };

    /**
     * Set once in the private constructor from each constant's argument and never changed
     * afterwards.
     */
    private final int value;

    private PacketKey$Liveroom(int value) {
        this.value = value;
    }
}
