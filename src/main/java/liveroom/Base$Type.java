/*
 * Protobuf lite enum of liveroom message types, with each constant holding its wire number and the
 * numbers grouped by hundreds: the CTR_ constants use 100 to 113, the WB_ constants 200 to 205 and
 * the RM_ constants 300 and 301. forNumber turns a number back into its constant or null, and
 * getNumber reads the number off a constant. internalValueMap gives the protobuf runtime the same
 * lookup through Internal.EnumLiteMap.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Base$Type implements Internal.EnumLite {
    TypeUndefined(0),
    CTR_NotifyClientStatus(100),
    CTR_ClientQoS(101),
    CTR_ServerQos(102),
    CTR_JoinRoomNotify(103),
    CTR_LeaveRoomNotify(104),
    CTR_FrontCover(105),
    CTR_OpenVideo(106),
    CTR_NotifyJoinRTC(107),
    CTR_McInviteUp(108),
    CTR_McInviteCancel(109),
    CTR_McUpSuccess(110),
    CTR_McReplyInvite(111),
    CTR_McDown(112),
    CTR_McDownSuccess(113),
    WB_BoardOps(200),
    WB_BoardOpsAck(201),
    WB_SyncBoard(202),
    WB_SyncBoardAck(203),
    WB_OpsPatchReq(204),
    WB_OpsPatchRsp(205),
    RM_SendGif(300),
    RM_SendQuestion(301),
    /**
     * UNRECOGNIZED stands for -1, and forNumber never produces it, so unknown numbers come back as
     * null instead.
     */
    UNRECOGNIZED(-1);

    /**
     * These compile-time constants repeat each constant's number, so int code can compare or
     * switch on them directly.
     */
    public static final int CTR_ClientQoS_VALUE = 101;
    public static final int CTR_FrontCover_VALUE = 105;
    public static final int CTR_JoinRoomNotify_VALUE = 103;
    public static final int CTR_LeaveRoomNotify_VALUE = 104;
    public static final int CTR_McDownSuccess_VALUE = 113;
    public static final int CTR_McDown_VALUE = 112;
    public static final int CTR_McInviteCancel_VALUE = 109;
    public static final int CTR_McInviteUp_VALUE = 108;
    public static final int CTR_McReplyInvite_VALUE = 111;
    public static final int CTR_McUpSuccess_VALUE = 110;
    public static final int CTR_NotifyClientStatus_VALUE = 100;
    public static final int CTR_NotifyJoinRTC_VALUE = 107;
    public static final int CTR_OpenVideo_VALUE = 106;
    public static final int CTR_ServerQos_VALUE = 102;
    public static final int RM_SendGif_VALUE = 300;
    public static final int RM_SendQuestion_VALUE = 301;
    public static final int TypeUndefined_VALUE = 0;
    public static final int WB_BoardOpsAck_VALUE = 201;
    public static final int WB_BoardOps_VALUE = 200;
    public static final int WB_OpsPatchReq_VALUE = 204;
    public static final int WB_OpsPatchRsp_VALUE = 205;
    public static final int WB_SyncBoardAck_VALUE = 203;
    public static final int WB_SyncBoard_VALUE = 202;
    /**
     * The map only delegates to forNumber, so the runtime and direct callers always resolve a
     * number to the same constant.
     */
    private static final Internal.EnumLiteMap<Base$Type> internalValueMap = new Internal.EnumLiteMap<Base$Type>() {
        @Override
        public Base$Type findValueByNumber(int number) {
            return Base$Type.forNumber(number);
        }
    };
    private final int value;

    /**
     * The numbers 0, 300 and 301 are settled by if tests before the switches, and every other
     * number goes through the nested switches.
     */
    public static Base$Type forNumber(int number) {
        if (number == 0) {
            return TypeUndefined;
        }
        // A number of 300 skips this block and returns RM_SendGif, while 301 skips the inner block
        // and returns RM_SendQuestion.
        if (number != 300) {
            if (number != 301) {
                switch (number) {
                    case 100:
                        return CTR_NotifyClientStatus;
                    case 101:
                        return CTR_ClientQoS;
                    case 102:
                        return CTR_ServerQos;
                    case 103:
                        return CTR_JoinRoomNotify;
                    case 104:
                        return CTR_LeaveRoomNotify;
                    case 105:
                        return CTR_FrontCover;
                    case 106:
                        return CTR_OpenVideo;
                    case 107:
                        return CTR_NotifyJoinRTC;
                    case 108:
                        return CTR_McInviteUp;
                    case 109:
                        return CTR_McInviteCancel;
                    case 110:
                        return CTR_McUpSuccess;
                    case 111:
                        return CTR_McReplyInvite;
                    case 112:
                        return CTR_McDown;
                    case 113:
                        return CTR_McDownSuccess;
                    default:
                        // Only numbers that miss 100 to 113 reach this second switch; for example,
                        // 204 falls through the outer default and returns WB_OpsPatchReq.
                        switch (number) {
                            case 200:
                                return WB_BoardOps;
                            case 201:
                                return WB_BoardOpsAck;
                            case 202:
                                return WB_SyncBoard;
                            case 203:
                                return WB_SyncBoardAck;
                            case 204:
                                return WB_OpsPatchReq;
                            case 205:
                                return WB_OpsPatchRsp;
                            default:
                                // Gaps and out-of-range values end here too: 114, 150, 206 and -1
                                // all return null.
                                return null;
                        }
                }
            }
            return RM_SendQuestion;
        }
        return RM_SendGif;
    }

    public static Internal.EnumLiteMap<Base$Type> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Same lookup as forNumber, including null for unknown numbers.
     */
    @Deprecated
    public static Base$Type valueOf(int number) {
        return forNumber(number);
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * value is set once here and never changed, so getNumber always reports the number given in
     * the constant list.
     */
    Base$Type(int value) {
        this.value = value;
    }
}
