/*
 * Defines a live classroom session: room info, whiteboard, rich media, RTC audio and video, maps
 * of user roles, and a lifecycle that runs from start to leave or close. Requests go out through
 * the send, mic and role methods. Everything the room reports comes back through Listener, from
 * RTM and RTC connection changes and broadcaster presence to remote media, network quality and mic
 * invitations. refreshToken answers through UpdateTokenCallback, and closeDefaults supplies the
 * default close code.
 */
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

public interface ClassSession {

    /**
     * Shared by every session; see SessionFlags for why the flag behaves as one global setting.
     */
    SessionFlags FLAGS = SessionFlags.INSTANCE;

    RoomInfo getRoomInfo();

    Whiteboard getWhiteboard();

    RichMedia getRichMedia();

    YxRTC.Audio getAudio();

    YxRTC.Video getVideo();

    /**
     * Role of every RTC user whose role was looked up in this session; never pruned.
     */
    Map<Integer, ClassSessionRtcImpl.UserRole> getLocalStreams();

    /**
     * Role of every RTC user still in the channel.
     */
    Map<Integer, ClassSessionRtcImpl.UserRole> getRemoteStreams();

    StateReport getStateReport();

    /**
     * Joins the RTM and RTC channels and starts the heartbeat.
     */
    void start();

    void close(int code);

    /**
     * Leaves the room with the normal code 1001, keeping the session's resources.
     */
    void leave();

    /**
     * Syncs the board again from the last op this side has.
     */
    void resync();

    void syncClassState();

    void refreshClassStatus();

    void updateMonitorState(int state);

    void refreshToken(UpdateTokenCallback callback);

    /**
     * The role arrives as an RxJava Flowable of YxHttpResult, so callers subscribe and must check
     * the HTTP result before using the role.
     */
    io.reactivex.Flowable<YxHttpResult<UserRoleInfoResp>> fetchUserRole(int uid);

    /**
     * Takes the enum, whose codes are 1 for broadcaster and 2 for audience, while setRtcRole below
     * takes a bare int role.
     */
    int setClientRole(ClientRole role);

    void setRtcRole(int role);

    void playEffect(int soundId, String filePath);

    /**
     * Invites carry user name, sender and sessionId, the same three values Listener.onMicInvite
     * hands to the receiving side.
     */
    void sendInvite(String userName, String from, String sessionId);

    void sendInviteAccepted(String userName, String from, String sessionId);

    void sendInviteRejected(String userName, String from, String sessionId);

    void studentMicOn(boolean next, String userName, String sessionId);

    void studentMicOff(boolean next, String userName, String sessionId);

    void sendCommand(String userName, int type, String from);

    /**
     * Implementers must supply every method.
     */
    interface Listener {

        void onError(ClassRoomError error);

        void onWarning(ClassroomWarning warning);

        void onHeartBeat(RoomHeartBeatResp heartBeat);

        void onSessionExpired();

        void onRtmConnected();

        void onRtmDisconnected(ClassRoomError error);

        void onRtmReconnectFailed(ClassRoomError error);

        void onRtcJoined(boolean rejoin);

        void onRtcConnected();

        /**
         * Loss and failure callbacks carry a ClassRoomError with the cause, while onRtcConnected,
         * onRtcRejoined and onRtcClosed carry no error.
         */
        void onRtcDisconnected(ClassRoomError error);

        void onRtcConnectionLost(ClassRoomError error);

        void onRtcRejoined();

        void onRtcReconnectFailed(ClassRoomError error);

        void onRtcTokenWillExpire();

        void onRtcClosed();

        void onClientRoleChanged(int oldRole, int newRole);

        /**
         * The other side announced itself in the room.
         */
        void onJoinRoomNotify();

        void onRemoteUserJoined();

        /**
         * A joining user is named by numeric RTC uid plus a broadcaster flag, whereas onUserLeft
         * names the user by string name and onUserQuit by uid.
         */
        void onUserJoined(int uid, boolean broadcaster);

        void onUserLeft(String userName);

        void onUserQuit(int uid);

        void onAllBroadcastersJoined();

        void onBroadcasterJoinStateChanged(BroadcasterJoinState state);

        void onBroadcasterLeft(BroadcasterLeftState state);

        void onBroadcasterBadNet(BroadcasterBadNetState state);

        void onPeerBadNet(ClassRoomError error);

        void onQueryUserFailed(int code, String message);

        void onRemoteAudioMuted(boolean muted, int uid);

        void onRemoteVideoEnabled(boolean enabled, int uid);

        void onRemoteVideoMuted(boolean muted, int uid);

        /**
         * Here uid and role arrive as strings, unlike the int uids of the remote audio and video
         * callbacks.
         */
        void onRemoteNetworkQuality(AudioQuality quality, String uid, String role);

        void onLocalNetworkQuality(AudioQuality quality);

        /**
         * The other side's audio quality as it reported it (its packet loss).
         */
        void onRemoteAudioQuality(int quality);

        void onClientStateChanged(ClientState state);

        void onGifReceived(GifInfo gifInfo);

        void onQuestionReceived(Question question);

        void onMicInvite(String userName, String from, String sessionId);

        void onMicInviteCanceled(String userName, String from);

        void onMicInviteReplied(String userName, boolean accepted);

        void onMicUp(boolean success, String userName);

        void onMicDown(String userName, String from);

        void onMicDownResult(boolean success, String userName);

        /**
         * A board sync started.
         */
        void onTimeout();

        /**
         * Progress of a board sync: ops replayed of the total.
         */
        void onSizeChanged(int current, int total);

        /**
         * A board sync finished.
         */
        void onReconnecting();

        /**
         * A board sync failed.
         */
        void onConnected();
    }

    /**
     * Handed to refreshToken; onSuccess takes no data, and onTokenError gets the ClassRoomError
     * describing the failure.
     */
    interface UpdateTokenCallback {

        void onSuccess();

        void onTokenError(ClassRoomError et);
    }

    /**
     * Sends the same GifInfo and Question types that Listener.onGifReceived and onQuestionReceived
     * deliver.
     */
    interface RichMedia {

        void sendGif(GifInfo gifInfo);

        void sendQuestion(Question question);
    }

    /**
     * Each ClientState wraps a liveroom Control.ClientStatus, so reporting one hands over a
     * protocol status.
     */
    interface StateReport {

        void reportState(ClientState state);
    }

    /**
     * Default-argument helper for {@link ClassSession#close(int)}.
     */
    final class ClassSessionDefaults {

        /**
         * Bit 1 of mask means the code was omitted and turns it into 1001, the normal close code;
         * other bits are ignored. Example: mask 1 with code 7 closes with 1001, mask 0 with code 7
         * closes with 7. A non-null marker throws before close is called.
         */
        public static void closeDefaults(ClassSession session,
                                         int code,
                                         int mask,
                                         Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }

            if ((mask & 1) != 0) {
                code = 1001;
            }

            session.close(code);
        }

    }

    final class SessionFlags {

        static final SessionFlags INSTANCE;
        /**
         * Static rather than per instance, so it starts false and is one process-wide value
         * however many references reach it.
         */
        private static boolean flag;

        static {
            INSTANCE = new SessionFlags();
        }

        /**
         * Private, so the INSTANCE built in the static block is the only instance.
         */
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

        /**
         * provideCover supplies a Bitmap, and encodeCover turns a Bitmap into a String form.
         */
        interface FrontCoverProvider {

            String encodeCover(Bitmap bitmap);

            Bitmap provideCover();
        }
    }

    /**
     * Null is a third state beside Good and Bad, so a switch over quality needs all three cases.
     */
    enum AudioQuality {
        Good,
        Bad,
        Null
    }

    /**
     * Join states use 1001–1007, left states 2001–2003 and bad-net states 3001–3003, so the
     * thousands digit of a getValue code tells its family; the codes are set explicitly and do not
     * follow ordinal().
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
