/*
 * Declares the logging hooks a client calls during a classroom session: login, RTM token and
 * login, RTC joins, calls, streams, screen sharing, recording, whiteboard, courseware, reconnects
 * and app foreground and background changes. Implementations decide how each event is recorded;
 * the interface fixes only the event names and their arguments. Companion exposes LogKeys, a
 * singleton that holds two string keys.
 */
package com.allalix.fudao.v3;

import com.allalix.fudao.v3.rtc.YxRTC;
import com.allalix.fudao.v3.rtm.YxRTM;

import java.util.List;

public interface FDClientLogApi {

    /**
     * An interface constant is implicitly public static final, so FDClientLogApi.Companion can be
     * reached without an instance.
     */
    LogKeys Companion = LogKeys.INSTANCE;

    void logJoinRoomResult(int code);

    void logJoinRoomStart();

    void logLeaveRoom();

    void logClassEnd();

    void logRtcJoinResult(int code);

    /**
     * Receives the user id and token used for the RTM login attempt.
     */
    void logRtmLoginStart(String userId, String token);

    void logRtcLeave(int reason);

    void logAudioRoute(int route);

    /**
     * RTM-side failures, such as login, token and peer messages, take the error as a String rather
     * than a Throwable.
     */
    void logRtmLoginFailure(String error);

    void logNetworkQuality(int quality);

    void logRtmTokenFailure(String error);

    void logActionMessage(int action, String msg);

    void logLocalAudioState(int state);

    void logRemoteAudioState(int state);

    void logChannelState(String state);

    void logMicEnabled(boolean enabled);

    void logRtmLogout();

    void logAudioBuffering(int bufferCount, int duration);

    void logClassType(String classType);

    void logReconnectStart();

    void logLocalVideoState(int state);

    void logPeerMessageFailure(String error);

    void logActionError(int action, int errorCode);

    void logReconnectSuccess();

    void logCameraSwitch();

    void logStateError(String error, String originState);

    void logSpeakerSwitch();

    void logOnlineRequest(String id, String token);

    void logUserRole(String role);

    void logRemoteVideoState(int state);

    void logWhiteboardReady();

    void logStartStep(int step);

    void logWhiteboardFailure();

    void logAppBackground();

    void logFailureCauses(List<String> causes);

    void logAppForeground();

    void logConnectionState(String state);

    void logScreenShareStart();

    void logLoginResult(boolean success);

    void logScreenShareStop();

    void logUserJoined(int uid);

    void logScreenShareError(int screenId, String reason);

    void logMessageAction(String msg, int action);

    void logUserOffline(int uid);

    void logCallStart();

    void logSubscribeState(int action, boolean subscribed);

    void logCallAccept();

    void logCallRefuse();

    void logCallCancel();

    void logCallFailure(String reason);

    void logCallTimeout();

    void logCallState(String state);

    void logTokenRenew();

    void logTokenExpired();

    void logRtmTokenResult(boolean success);

    void logFirstLocalFrame();

    void logFirstRemoteFrame();

    void logRtcState(String state);

    void logVideoBitrate(int bitrate);

    void logStreamPublished(int streamId);

    void logPlayerStart();

    void logPlayerKind(String kind);

    void logPlayerStop();

    void logEnterClassroom();

    void logStateChange(int state, String errorMsg, String errorReason);

    void logJoinClassResult(boolean success);

    void logExitClassroom();

    void logStreamState(String state);

    void logKickedOut();

    void logStatus(int status);

    void logServerBanned();

    void logTeacherRole(boolean isTeacher);

    void logScreenChange(int screenId);

    void logStreamRemoved(int streamId);

    void logLastError(String lastError);

    void logStreamAdded(int streamId);

    void logRenderStart();

    void logVideoSize(int width, int height);

    void logRenderStop();

    void logAudioMixStart();

    void logAudioMixStop();

    void logActionName(String action);

    void logActionToggle(int action, boolean enabled);

    void logCoursewareLoaded();

    void logUserVolume(int uid, int volume);

    void logCoursewareFailure(String error);

    /**
     * logClassRoomError and logClassCallStartError take error objects, while logErrorCode takes a
     * raw code and message, such as a ClassCallStartErrorCode's getCode() and getMsg().
     */
    void logClassRoomError(ClassRoomError error);

    void logErrorCode(int code, String msg);

    void logRecordingState(String state);

    void logClassCallStartError(ClassCallStartError error);

    void logStreamRequest(boolean getStream);

    /**
     * The background flag is an int here rather than a boolean.
     */
    void logBackgroundState(int isBackground);

    /**
     * Receives the RTM connection state together with the reason for the change, both as types
     * nested in YxRTM.
     */
    void logRtmConnectionState(YxRTM.ConnectionState state,
            YxRTM.ConnectionChangeReason reason);

    void logRecordingStart();

    void logRecordingStop();

    /**
     * The RTC counterpart of logRtmConnectionState, using the state and reason types nested in
     * YxRTC.
     */
    void logRtcConnectionState(YxRTC.ConnectionState state, YxRTC.ConnectionReason reason);

    void logMuteAll();

    void logTimeoutResult(boolean isTimeout);

    void logUnmuteAll();

    void logHandUp();

    void logHandDown();

    void logStageUp();

    void logUserAudioMuted(int uid, boolean muted);

    void logStageDown();

    void logManualReconnect(boolean manual);

    void logInitResult(boolean fromInit);

    void logActionStart(int action);

    void logHeartbeat();

    void logActionEnd(int action);

    void logBitrateGoal(int bitrateGoal);

    /**
     * The only member that returns a value, a long timestamp, instead of recording an event.
     */
    long currentTimestamp();

    void logDisconnect();

    void logRtcError(int errorCode);

    void logRtmError(String error);

    void logPingStart();

    void logPingEnd();

    void logLoginStart();

    void logRtcWarning(int warningCode);

    /**
     * A singleton created eagerly in the static initializer behind a private constructor, so
     * INSTANCE is its only instance. INSTANCE is package-private, so code in other packages
     * reaches it through Companion.
     */
    final class LogKeys {
        /**
         * The keys are private constants, exposed only through the getters.
         */
        private static final String ACTION_KEY = "action";
        private static final String AGORA_KEY = "agora";
        static final FDClientLogApi.LogKeys INSTANCE;

        public final String getActionKey() {
            return ACTION_KEY;
        }

        public final String getAgoraKey() {
            return AGORA_KEY;
        }

        private LogKeys() {
        }

        static {
            FDClientLogApi.LogKeys instance = new FDClientLogApi.LogKeys();
            INSTANCE = instance;
        }
    }
}
