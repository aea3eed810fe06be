package com.allalix.fudao.v4.classroom;

import android.graphics.Bitmap;

import com.allalix.fudao.palette.v4.DrawImage;
import com.allalix.fudao.palette.v4.LocalDrawImage;
import com.allalix.fudao.palette.v4.Palette;
import com.allalix.fudao.v4.ClassRoomError;
import com.allalix.fudao.v4.ClassroomWarning;
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp;
import com.allalix.fudao.v4.api.entity.UserRoleInfoResp;
import com.allalix.fudao.v4.classcall.ClientRole;
import com.allalix.fudao.v4.rtc.YxRTC;
import com.allalix.network.YxHttpResult;

import java.util.Map;

/**
 * Single entry point for one classroom session: whiteboard, rich media, audio and video,
 * signalling and lifecycle. Events come back through Listener.
 */
public interface ClassSession {

    /**
     * FLAGS is one shared instance whose flag field is static, so every session reads and changes
     * the same value.
     */
    SessionFlags FLAGS = SessionFlags.INSTANCE;

    RoomInfo getRoomInfo();

    Whiteboard getWhiteboard();

    RichMedia getRichMedia();

    YxRTC.Audio getAudio2();

    YxRTC.Video getVideo2();

    int getRoleCode(ClientRole clientRole);


    void setRole(int role);

    Map<Integer, ClassSessionRtcImpl.UserRole> getLocalStreams();

    Map<Integer, ClassSessionRtcImpl.UserRole> getRemoteStreams();

    StateReport getStateReport();

    void setState(int state);

    void reportEvent(String eventCode,
                     int key,
                     String value);

    io.reactivex.b<YxHttpResult<UserRoleInfoResp>> fetchUserRole(int updateRoleVersion);

    void start();

    void pause();

    void resume();

    /**
     * Callers that leave out the code go through ClassSessionDefaults, which supplies 1001.
     */
    void close(int code);

    void joinRoom();

    void release();

    void sendSignal(String from,
                    String to,
                    String sig);

    void sendCommand(String from,
                     String to,
                     String cmd);

    void sendMessage(String from,
                     String type,
                     String message);


    void refreshToken(UpdateTokenCallback callback);

    void publishVideo(boolean supportGreen,
                      String oldPush,
                      String newPush);

    void publishAudio(boolean supportGreen,
                      String oldPush,
                      String newPush);

    void notifyError(int code,
                     String message);

    /**
     * Implementers must supply every method. ListenerDefaults.onNotify is a static helper, not a
     * default method of this interface.
     */
    interface Listener {

        void onJoinError(ClassRoomError classRoomError);

        void onRtmError(ClassRoomError classRoomError);

        void onRtcError(ClassRoomError classRoomError);

        void onServerError(ClassRoomError classRoomError);

        void onConnected();

        void onJoined();

        void onDisconnected();

        void onReconnected();

        void onHeartBeat(RoomHeartBeatResp heartBeat);

        void onClientStateChanged(ClientState state);

        void onWarning(ClassroomWarning warning);

        void onBroadcasterJoin(BroadcasterJoinState state);

        void onBroadcasterLeft(BroadcasterLeftState state);

        void onAudioQuality(AudioQuality quality);

        void onAudioQualityDetail(AudioQuality quality,
                                  String type,
                                  String netWorkGrade);

        void onBroadcasterBadNet(BroadcasterBadNetState state);

        void onVideoChanged(boolean open,
                            int uid);

        void onAudioChanged(boolean open,
                            int uid);

        void onRoleChanged(boolean local,
                           int state);

        void onRoomStateChanged(boolean from,
                                String toChecked,
                                long timestamp);

        void onUserStateChanged(boolean sig,
                                String current,
                                long timestamp);

        void onUserEvent(boolean local,
                         String event,
                         String key,
                         long value);

        void onClose();

        void onReady();

        void onTitleChanged(String title);

        void onCodeMessage(int code,
                           String message);

        void onStop();

        void onStart();

        void onPause();

        void onResume();

        void onProgress(int current,
                        int total);

        void onStateReport(GifInfo gifInfo);

        void onRichMediaEvent(Question question);

        void onLoadError(ClassRoomError error);

        void onSaveError(ClassRoomError error);

        void onSyncError(ClassRoomError error);

        void onStatusCode(int statusCode);

        void onMessageReceived(String from,
                               String message,
                               long time);

        void onCommandReceived(String from,
                               String command,
                               long time);

        void onSizeChanged(int lastPageIndex,
                           int pageIndex);

        void onMuteChanged(boolean enable);

        void onRetry();

        void onTimeout();

        void onTrackChanged(int index,
                            boolean width);

        void onEventReceived(String from,
                             String event,
                             long time);

        /**
         * Default (empty) implementations of listener callbacks.
         */
        final class ListenerDefaults {

            /**
             * Empty body: calling it has no effect for any listener or value of i.
             */
            public static void onNotify(Listener listener,
                                        int i) {
            }
        }
    }

    interface UpdateTokenCallback {

        void onSuccess();

        void onTokenError(ClassRoomError et);
    }

    interface RichMedia {

        void onGifInfo(GifInfo info);

        void onQuestion(Question question);
    }

    interface StateReport {

        void reportState(ClientState state);
    }

    /**
     * Default-argument helper for {@link ClassSession#close(int)}.
     */
    final class ClassSessionDefaults {

        /**
         * Only bit 1 of mask is read; when it is set, code is replaced with 1001. Other bits are
         * ignored, and marker must be null.
         */
        public static void closeDefaults(ClassSession session,
                                         int code,
                                         int mask,
                                         Object marker) {
            // A non-null marker always throws before close is reached.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }

            // For example, mask 1 with code 0 closes with 1001, while mask 0 with code 0 closes
            // with 0.
            if ((mask & 1) != 0) {
                code = 1001;
            }

            session.close(code);
        }

    }

    final class SessionFlags {

        /**
         * Created once in the static initializer. The private constructor prevents any other
         * instance.
         */
        static final SessionFlags INSTANCE;
        /**
         * Static, so the value is shared by every holder of INSTANCE for as long as the class
         * stays loaded.
         */
        private static boolean flag;

        static {
            INSTANCE = new SessionFlags();
        }

        private SessionFlags() {
        }

        public final boolean isFlagSet() {
            return flag;
        }

        public final void setFlag(boolean value) {
            flag = value;
        }
    }

    interface Whiteboard extends Palette {

        void drawImage(DrawImage drawImage);

        void setBoardListener(LocalDrawImage listener);

        float getScale();

        SelectAble getLeftSelectable();

        SelectAble getRightSelectable();

        void setFrontCoverProvider(FrontCoverProvider provider);

        interface FrontCoverProvider {

            String encodeCover(Bitmap bitmap);

            Bitmap provideCover();
        }
    }

    /**
     * Null is an ordinary constant, not a null reference.
     */
    enum AudioQuality {
        Good,
        Bad,
        Null
    }

    /**
     * Join codes use 1001-1007, left codes 2001-2003 and bad-network codes 3001-3003. The
     * thousands digit tells the three kinds apart, so new codes should stay in their range.
     */
    enum BroadcasterJoinState {
        ALL_JOINED(1001),
        ONLY_STUDENT_JOINED(1002),
        ONLY_TEACHER_JOINED(1003),
        STUDENT_ALREADY_IN(1004),
        TEACHER_ALREADY_IN(1005),
        ALL_ALREADY_IN(1006),
        ALL_NOT_IN(1007);

        private final int value;

        BroadcasterJoinState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    enum BroadcasterLeftState {
        ALL_LEFT(2001),
        STUDENT_LEFT(2002),
        TEACHER_LEFT(2003);

        private final int value;

        BroadcasterLeftState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    enum BroadcasterBadNetState {
        ALL_BAD(3001),
        STUDENT_BAD(3002),
        TEACHER_BAD(3003);

        private final int value;

        BroadcasterBadNetState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }
}
