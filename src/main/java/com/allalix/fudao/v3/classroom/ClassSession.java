/*
 * Defines the contract for a live class session: joining, starting and closing the room,
 * publishing audio and video through RTC engines, sending chat, commands, signals and messages,
 * and exposing whiteboard and rich-media sub-interfaces. Events come back to the caller through
 * the Listener callbacks, and client state goes out through StateReport. Nested enums give numeric
 * codes to broadcaster join, leave and bad-network states. A static holder keeps one process-wide
 * flag, shared through FLAG_HOLDER.
 */
package com.allalix.fudao.v3.classroom;

import android.graphics.Bitmap;

import com.allalix.fudao.palette.v3.DrawImage;
import com.allalix.fudao.palette.v3.LocalDrawImage;
import com.allalix.fudao.palette.v3.Palette;
import com.allalix.fudao.v3.ClassRoomError;
import com.allalix.fudao.v3.ClassroomWarning;
import com.allalix.fudao.v3.api.entity.RoomHeartBeatResp;
import com.allalix.fudao.v3.api.entity.UserRoleInfoResp;
import com.allalix.fudao.v3.classcall.ClientRole;
import com.allalix.fudao.v3.rtc.YxRTC;
import com.allalix.network.YxHttpResult;

import java.util.Map;

public interface ClassSession {
    /**
     * Quality value passed to onAudioQuality and onAudioQualityReport; Null is an ordinary
     * constant, distinct from a Java null reference.
     */
    enum AudioQuality {
        Good,
        Bad,
        Null;
    }

    void setRoomState(int roomState);


    /**
     * Static helper that emulates a default argument for close: the caller passes a bit mask
     * saying which arguments were left out.
     */
    final class ClassSessionDefaults {
        /**
         * Bit 1 of mask means expCode was left out, so it becomes 1001; for example
         * close$default(s, 0, 1, null) calls s.close(1001), while mask 0 passes expCode through
         * unchanged. A non-null superHandler always throws before close is reached.
         */
        public static void close$default(ClassSession classSession, int expCode, int mask, Object superHandler) {
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((mask & 1) != 0) {
                expCode = 1001;
            }
            classSession.close(expCode);
        }
    }

    YxRTC.Video getVideoEngine();

    YxRTC.Audio getAudioEngine();

    /**
     * Keyed by Integer with ClassSessionRtcImpl.UserRoleEntry values; getLocalStreams returns the
     * same map type for the local side.
     */
    Map<Integer, ClassSessionRtcImpl.UserRoleEntry> getRemoteStreams();

    /**
     * Callback sink for session events; none of its methods has a default body, so an implementer
     * must supply every one.
     */
    interface Listener {
        void onOperationResult(boolean success, int type);

        void onRtmConnected();

        void onRtmDisconnected();

        void onRtmAborted();

        void onRemoteLogin();

        void onJoinError(ClassRoomError error);

        void onLeaveError(ClassRoomError error);

        void onRtcError(ClassRoomError error);

        void onBroadcasterBadNet(ClassSession.BroadcasterBadNetState state);

        void onRemoteClientState(ClientState state);

        void onAudioQuality(AudioQuality state);

        void onRtmError(ClassRoomError error);

        void onQuestion(Question question);

        void onBroadcasterLeft(ClassSession.BroadcasterLeftState state);

        void onWhiteboardError(ClassRoomError error);

        void onGif(GifInfo info);

        void onBroadcasterJoined(ClassSession.BroadcasterJoinState state);

        void onRecoverError(ClassRoomError error);

        void onTokenError(ClassRoomError error);

        void onHeartBeat(RoomHeartBeatResp info);

        void onWarning(ClassroomWarning warning);

        void onAudioQualityReport(AudioQuality state, String recordingServer, String token);

        void onPause();

        void onResume();

        void onUploadProgress(int success, int totalCount);

        void onPageChanged(int page);

        void onChatMessage(String user, String msg, long timestamp);

        void onCommand(String user, String action, long timestamp);

        void onPaletteChanged(int paletteIndex, int remoteType);

        void onConnectionChanged(boolean isConnected);

        void onBannedByServer();

        void onStart();

        void onStop();

        void onRoomClosed();

        void onSessionError(int errorCode, boolean rejoin);

        void onSignal(String user, String action, long timestamp);

        void onRoomJoined();

        void onErrorMessage(String errorMsg);

        void onUserJoined(int uid, String user);

        void onGroupResult(boolean success, String groupNumber, long timestamp);

        void onTeacherInfoResult(boolean success, String teacherUid, String userName, long timestamp);

        void onRoomLeft();

        void onPublishResult(boolean success, int error);

        void onTeacherResult(boolean success, String teacherUid, long timestamp);


        final class ListenerDefaults {
            public static void notifyWithDefault(ClassSession.Listener listener, int remoteType) {
            }

        }

    }

    StateReport getStateReport();

    void release();

    void setAudioPublish(boolean isPublish, String serverId, String token);

    void setVideoPublish(boolean isPublish, String serverId, String token);

    void notifyRoomEvent(String serverId, int roomCode, String srcUserUid);

    /**
     * Singleton holder for one boolean flag. Because the field is static, every reference,
     * including FLAG_HOLDER, reads and writes the same process-wide value, which starts as false.
     */
    final class SessionFlagHolder {
        static final SessionFlagHolder INSTANCE;

        public final boolean isEnabled() {
            return enabled;
        }

        public final void setEnabled(boolean value) {
            enabled = value;
        }

        private static boolean enabled;

        private SessionFlagHolder() {
        }

        static {
            // Built in the static initializer, which runs when FLAG_HOLDER first reads INSTANCE,
            // so FLAG_HOLDER is never null.
            INSTANCE = new SessionFlagHolder();
        }
    }

    void refreshToken(UpdateTokenCallback callBack);

    /**
     * Join outcomes are coded 1001 to 1007 in declaration order; the leave and bad-network enums
     * use the 2000 and 3000 ranges, so the thousands digit tells the three code families apart.
     */
    enum BroadcasterJoinState {
        ALL_JOINED(1001),
        ONLY_STUDENT_JOINED(1002),
        ONLY_TEACHER_JOINED(1003),
        STUDENT_ALREADY_IN(1004),
        TEACHER_ALREADY_IN(1005),
        ALL_ALREADY_IN(1006),
        ALL_NOT_IN(1007);

        public final int getValue() {
            return this.value;
        }

        private final int value;

        private BroadcasterJoinState(int i) {
            this.value = i;
        }
    }

    enum BroadcasterLeftState {
        ALL_LEFT(2001),
        STUDENT_LEFT(2002),
        TEACHER_LEFT(2003);

        public final int getValue() {
            return this.value;
        }

        private final int value;

        private BroadcasterLeftState(int i) {
            this.value = i;
        }
    }

    /**
     * Passed to refreshToken; reports completion through onSuccess and failure through onError
     * with a ClassRoomError.
     */
    interface UpdateTokenCallback {
        void onSuccess();

        void onError(ClassRoomError error);
    }

    /**
     * Extends Palette with scale, selection, image insertion and a cover provider; its getScale
     * has the same signature as ScaleProvider, though this interface does not extend it.
     */
    interface Whiteboard extends Palette {
        float getScale();

        interface FrontCoverProvider {
            Bitmap getCover();

            String uploadCover(Bitmap bitmap);
        }

        void setFrontCoverProvider(FrontCoverProvider provider);

        SelectAble getSelectable();

        SelectAble getSelectableLayer();

        void addDrawImage(DrawImage drawImage);

        void addLocalDrawImage(LocalDrawImage localDrawImage);
    }

    enum BroadcasterBadNetState {
        ALL_BAD(3001),
        STUDENT_BAD(3002),
        TEACHER_BAD(3003);

        public final int getValue() {
            return this.value;
        }

        private final int value;

        private BroadcasterBadNetState(int i) {
            this.value = i;
        }
    }

    void start();

    void join();

    interface StateReport {
        void reportState(ClientState state);
    }

    interface RichMedia {
        void sendGif(GifInfo info);

        void sendQuestion(Question question);
    }

    void setNetworkState(int state);

    void disconnect();

    void sendChat(String groupUid, String user, String content);

    void sendCommand(String target, String command, String topicPrefix);

    /**
     * The role comes back in the returned io.reactivex.b wrapping a YxHttpResult, rather than
     * through a Listener callback.
     */
    io.reactivex.b<YxHttpResult<UserRoleInfoResp>> fetchUserRole(int uid);

    void reconnect();

    Whiteboard getWhiteboard();

    void sendMessage(int target, String msg);

    void sendSignal(String target, String signal, String srcUserUid);

    /**
     * Takes an explicit exit code; a caller wanting the default 1001 goes through
     * ClassSessionDefaults.close$default with mask bit 1 set.
     */
    void close(int expCode);

    RoomInfo getRoomInfo();

    RichMedia getRichMedia();

    Map<Integer, ClassSessionRtcImpl.UserRoleEntry> getLocalStreams();

    int getRoleCode(ClientRole role);

    /**
     * Interface constant, implicitly public static final, pointing at the single
     * SessionFlagHolder; ClassSession.FLAG_HOLDER.setEnabled(true) changes the flag for every
     * caller.
     */
    SessionFlagHolder FLAG_HOLDER = SessionFlagHolder.INSTANCE;

}
