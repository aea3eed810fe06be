/*
 * Defines the contract of a classroom session. It holds room info, the whiteboard, the audio and
 * video RTC handles and their stream maps, and calls to enter, join, leave, close and release the
 * room and to send signals, notices, commands and messages. Events come back through the nested
 * Listener, whose callbacks carry numeric-coded join, left and bad-network states and
 * ClassRoomError values. Whiteboard, RichMedia and StateReport are handed out by the getters, and
 * UpdateTokenCallback is passed in to refreshToken. The only shared state is SharedFlag, a
 * process-wide boolean reached through Companion.
 */
package com.allalix.fudao.v4.newui;

import android.graphics.Bitmap;

import com.allalix.fudao.palette.v4_newui.DrawImage;
import com.allalix.fudao.palette.v4_newui.LocalDrawImage;
import com.allalix.fudao.palette.v4_newui.Page;
import com.allalix.fudao.palette.v4_newui.Palette;
import com.allalix.fudao.v4.ClassRoomError;
import com.allalix.fudao.v4.ClassroomWarning;
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp;
import com.allalix.fudao.v4.api.entity.UserRoleInfoResp;
import com.allalix.fudao.v4.classroom.ClientState;
import com.allalix.fudao.v4.classroom.GifInfo;
import com.allalix.fudao.v4.classroom.Question;
import com.allalix.fudao.v4.classroom.RoomInfo;
import com.allalix.fudao.v4.classroom.SelectAble;
import com.allalix.fudao.v4.rtc.YxRTC;
import com.allalix.network.YxHttpResult;

import java.util.Map;

public interface NewUIClassSession {
    /**
     * As an interface field, Companion is implicitly public, static and final, so every caller
     * reaches the same SharedFlag object and, through it, the same flag.
     */
    SharedFlag Companion = SharedFlag.INSTANCE;

    RoomInfo getRoomInfo();
    StateReport getStateReport();
    Whiteboard getWhiteboard();
    Map<Integer, NewUIClassSessionRtcImpl.RtcUserRole> getRemoteStreams();
    Map<Integer, NewUIClassSessionRtcImpl.RtcUserRole> getLocalStreams();
    YxRTC.Video getVideoRtc();
    YxRTC.Audio getAudioRtc();
    void enterRoom();
    /**
     * Returns void, so the outcome comes back only through the callback's onSuccess or onFailure.
     */
    void refreshToken(UpdateTokenCallback callBack);
    void setLayout(int layout);
    void startClass();
    RichMedia getRichMedia();
    void joinRoom();

    /**
     * 获取当前角色
     */
    io.reactivex.Flowable<YxHttpResult<UserRoleInfoResp>> fetchUserRole(int role);
    void setClientRole(int role);

    void sendSignal(String id, String name, String text);

    void sendNotice(String id, String name, String text);

    void sendRoomCommand(String id, String name, String text);

    void sendMessage(int type, String text);

    void leaveRoom();
    void close(int reason);
    void release();

    /**
     * Each constant carries a fixed code from 1001 to 1007, which getValue returns. The code does
     * not depend on declaration order, so reordering the constants leaves it unchanged. The
     * leading digit keeps join codes apart from the 2000-range left codes and the 3000-range
     * bad-network codes.
     */
    enum BroadcasterJoinState{
        ALL_JOINED(1001),
        ONLY_STUDENT_JOINED(1002) ,
        ONLY_TEACHER_JOINED(1003) ,
        STUDENT_ALREADY_IN(1004) ,
        TEACHER_ALREADY_IN(1005) ,
        ALL_ALREADY_IN(1006) ,
        ALL_NOT_IN(1007);

        private final int value;
        BroadcasterJoinState(int value) {
            this.value = value;
        }
        public final int getValue() {
            return value;
        }
    };

    /**
     * Null is an ordinary constant, not a null reference, so it can be compared with == and
     * switched on without a NullPointerException.
     */
    enum AudioQuality{
        Good,
        Bad,
        Null
    };

    /**
     * Holds codes 2001 to 2003, returned by getValue whatever the constant order.
     */
    enum BroadcasterLeftState{
        ALL_LEFT(2001),
        STUDENT_LEFT(2002) ,
        TEACHER_LEFT(2003);

        private final int value;
        BroadcasterLeftState(int value) {
            this.value = value;
        }
        public final int getValue() {
            return value;
        }

    };

    /**
     * Holds codes 3001 to 3003, returned by getValue; for example, STUDENT_BAD.getValue() is 3002.
     */
    enum BroadcasterBadNetState {
        ALL_BAD(3001),
        STUDENT_BAD(3002),
        TEACHER_BAD(3003);
        private final int value;

        BroadcasterBadNetState(int value) {
            this.value = value;
        }
        public final int getValue() {
            return value;
        }

    };

    /**
     * None of these callbacks has a default body, so every implementer must provide all of them,
     * and adding a callback here breaks each existing implementation until it is added there too.
     */
    interface Listener {
        void onRemoteAudioChanged(boolean mute, int userId);

        void onRemoteAudioQuality(AudioQuality quality,
                                  int userId,
                                  String audioQuality,
                                  String stats);

        void onAudioQualityChanged(AudioQuality quality,
                                   int quality2);


        void onRoomEntered();

        void onRoomLeft();

        void onReconnected();

        void onReconnecting();

        void onEnterError(ClassRoomError error);

        void onLeaveError(ClassRoomError error);

        void onMuteChanged(boolean mute);

        void onNetworkStats(int up, int down);

        void onPublishError(ClassRoomError error);

        void onSubscribeError(ClassRoomError error);

        void onRtcError(ClassRoomError error);
        void onUserKicked();
        void onStreamAdded();
        void onStreamRemoved();
        void onPublishStarted();
        void onVolumeChanged(int volume);

        void onClassInfoUpdated(Question question);
        void onWarning(ClassroomWarning warning);
        void onVideoStateChanged(boolean mute, int userId);
        void onScreenShareChanged(boolean share, int userId);
        void onHeartBeat(RoomHeartBeatResp resp);
        void onJoinError(ClassRoomError error);
        void onRoomError(ClassRoomError error);
        void onTokenExpiring(String code);
        void onClientStateChanged(ClientState state);
        void onUserJoined(int userId, String userName);
        void onBroadcasterJoined(BroadcasterJoinState state);
        void onBroadcasterBadNet(BroadcasterBadNetState state);
        void onBroadcasterLeft(BroadcasterLeftState state);
        void onMessageReceived(String userId, String message,long time) ;
        void onCommandReceived(String type, String commandText,long time) ;
        void onRoleChanged(int oldRole, int newRole) ;
        void onChatReceived(boolean isPrivate, String message,long time) ;
        void onPraiseReceived(boolean isPrivate, String image,long time) ;
        void onFileReceived(boolean isPrivate, String name, String url,long time) ;
        void onWhiteboardReady();
        void onMediaEvent(GifInfo gifInfo);
        void onWhiteboardClosed();
        void onUserStateChanged(int onlineCount, boolean isOnline);
        void onSignalReceived(String userId, String commandText,long time) ;
        void onSessionPaused();
        void onSessionResumed() ;

        // Called by the session and the board sync, which this interface lacked.
        void onTokenWillExpire();
        void onPeerBadNet(ClassRoomError error);
        void onRtmDisconnectTimeout(ClassRoomError error);
        void onUserQuit(int userId);
        void onSyncStarted();
        /**
         * Progress comes as two counts, not a percentage. A listener that wants a fraction divides
         * processed by total and must guard against a total of 0.
         */
        void onSyncProgress(int processed, int total);
        void onSyncCompleted();
        void onSyncFailed();



        final class ListenerDispatch{
            public static void dispatch(Listener listener,int index){

            }
        }
    }


    /**
     * Holds one boolean for the whole process: enabled is static, so it would be shared even
     * across several instances, and it is false until setEnabled(true) runs. The private
     * constructor and the static initializer leave INSTANCE as the only object. INSTANCE has
     * package access, so code outside this package reaches it through Companion.
     */
    final class SharedFlag {
        static final NewUIClassSession.SharedFlag INSTANCE;
        private static boolean enabled;

        public final boolean isEnabled() {
            return enabled;
        }

        public final void setEnabled(boolean value) {
            enabled = value;
        }

        private SharedFlag() {
        }

        static {
            NewUIClassSession.SharedFlag instance = new NewUIClassSession.SharedFlag();
            INSTANCE = instance;
        }
    }

   interface StateReport {
        void report(ClientState state);
    }

    /**
     * Within this file, Whiteboard names this nested board interface, not the liveroom.Whiteboard
     * type used by the switch tables in this package.
     */
    interface Whiteboard extends Palette  {
        float getScale();
        SelectAble getSelectTool();

        SelectAble getEraseTool();
        void setFrontCoverProvider(NewUIClassSession.Whiteboard.FrontCoverProvider provider);
        void addImage(DrawImage image);
        void setStateListener(LocalDrawImage listener);
        /**
         * The page at [index] among the pages the board holds, for the page miniatures.
         */
        Page get(int index);
        /**
         * Page numbers and page indexes are both plain ints here, so the types do not stop one
         * from being passed where the other is expected.
         */
        void gotoPage(int pageNum);
        boolean containsPage(int pageNum);
        int getPageIndex(int pageNum);
        /**
         * Supplies the cover as a Bitmap and turns a Bitmap into its String form.
         */
        interface FrontCoverProvider  {

            Bitmap getCover();

            String encodeCover(Bitmap bmp);
        }

    }

    interface RichMedia {
        void publish(GifInfo gif);
        void subscribe(Question question);
    }

    interface UpdateTokenCallback {
        void onSuccess();
        void onFailure(ClassRoomError error);

    }
}
