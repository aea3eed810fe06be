/*
 * Declares the logging calls a client makes for classroom events, plus one LogConstants object
 * holding the tag strings. Most methods take only primitives or strings; a few take richer types:
 * ClassRoomError, ClassCallStartError, LoginError, a member list, and the connection state and
 * reason enums of YxRTM and YxRTC. Every method returns void except logTimestamp. The interface
 * itself fixes no order in which the calls must be made.
 */
package com.allalix.fudao.v4;

import com.allalix.fudao.v4.rtc.YxRTC;
import com.allalix.fudao.v4.rtm.YxRTM;

import java.util.List;

/**
 * client 日志记录接口
 */
public interface FDClientLogApi {
    /**
     * Interface fields are implicitly public static final, so implementers and callers all read
     * the same LogConstants.INSTANCE here without touching the package-private field.
     */
    LogConstants constants = LogConstants.INSTANCE;

    /**
     * log 内需要使用的统一字符串
     */
    final class LogConstants {
        /**
         * Created eagerly when the class initializes; with the private constructor it stays the
         * only instance outside reflection.
         */
        static final LogConstants INSTANCE = new LogConstants();
        /**
         * Kept private so the tag text can be read only through interactionTag and defaultTag.
         */
        private static final String actionKey = "action";
        private static final String agoraKey = "agora";


        /**
         * Private, so code outside this class cannot create a second LogConstants.
         */
        private LogConstants() {
        }

        /**
         * Returns the literal "action"; changing actionKey changes the tag for every caller of
         * this method.
         */
        public final String interactionTag() {
            return actionKey;
        }

        /**
         * Returns the literal "agora" held in agoraKey.
         */
        public final String defaultTag() {
            return agoraKey;
        }
    }

    void logAck();

    void logVersion(String channel, int uid);

    void logRtcJoinSuccess();

    void logJoin();

    void logAckAll();

    void logBoolState(boolean b);

    void logEndDetail(int code, String api, String result);

    void logBegin();

    void logTimeout();

    void logBeginAll();

    void logEnd();

    void logUid(int reason);

    void logEndFlag(boolean b);

    void logJoinInfo(String filePath);

    void logTrackFlag(boolean b);

    void logTrack(boolean success);

    void logPlay();

    void logPlayAll();

    void logPause();

    void logPlayFlag(boolean success);

    void logStop();

    void logVolume(int code);

    void logStart();

    void logPageIndex(int code);

    void logRecord();

    void logFrontCoverUploadFailure(int reason);

    void logUploadAll();

    void logUploadAllFailed(ClassRoomError error);

    void logSend();

    void logGetFlag(boolean isMute);

    void logGet();

    void logGetState();

    void logSync();

    void logSyncAll();

    void logGetStateFailed(int reason);

    void logGetStateSuccess();

    void logRole(int newRole, int oldRole);

    void logSwitch(int code);

    void logSyncCall(String sessionId);

    void logTrackDetail(int code);

    void logTrackAll();

    void logCancel();

    void logDone();

    void logRoom(String token);

    void logIdle();

    void logLeave();

    void logAudio();

    void logAudioStatus(int reason);

    void logVideoState(int error);

    void logVideo(int state);

    void logReportJoinRtcChannel();

    void logOpen();

    void logOpenAll();

    void logClose(int state);

    void logConnect();

    void logClassFinished();

    void logReconnect();

    void logWarn();

    void logOnline(int code);

    void logWarnFlag(int uid, boolean enabled);

    void logRemoteAudioMute(int uid, boolean muted);

    void logDetail(String extra);

    void logExit(int code);

    void logCount(int code);

    void logOperation(String account);

    void logOperationCode(int code);

    void logAlias(String key);

    void logCallResult(String url, String sessionId);

    void logUidName(int code, String type);

    void logYield();

    void logCameraInfo(String appId);

    void logNetworkInfo(String appId, String reason);

    void logLatency(int uid, int elapsed);

    void logLoadAll();

    void logRetry();

    void logIndexRange(int begin, int endInclusive);

    /**
     * The only method here that returns a value; what the returned long means is left to the
     * implementation.
     */
    long logTimestamp();

    void logHost(String role);

    void logErrorMessage(String channel);

    void logDuration(int time);

    void logExitInfo(String type);

    void logInit();

    void logInitResult(int uid, int elapsed);

    void logHostFlag(boolean isSuccess);

    void logKey(String cmd);

    void logLoadInfo(String type);

    void logLoadFailed(int reason, String type);

    void logGrade(int count);

    void logGradeLevel(int elapsed);

    void logVolumeLevel(int isHttp);

    void logZip();

    void logZipCode(int code);

    void logNetCode(int code);

    void logToggle(boolean isSwitch);

    void logMute();

    void logMuteInfo(String cmd, String status);

    void logStartError(ClassCallStartError error);

    void logStatus(String error);

    void logLoginError(LoginError error);

    /**
     * Takes the RTM wrapper's state and reason enums, distinct from the RTC ones passed to
     * logRtcConnection, so the two connections log through separate methods.
     */
    void logRtmConnection(YxRTM.ConnectionState state, YxRTM.ConnectionChangeReason reason);

    void logFileUrl(String crashInfo);

    void logGauge(int code);

    void logZoom();

    void logZoomInfo(String source);

    void logMessage(int code, String msg);

    void logIndex(int state);

    void logLoadImageStart();

    void logQueueAll();

    void logQuitAll();

    void logYieldInfo(String type);

    void logGetChannelMembers();

    /**
     * Receives the member list as given; nothing here says whether it may be null or empty.
     */
    void logChannelMembers(List<String> members);

    void logFlush();

    void logFlushAll();

    void logKeyFlag(int uid, boolean isMute);

    void logKeyAll();

    void logNetFlag(boolean netFlag);

    void logRtcConnection(YxRTC.ConnectionState state, YxRTC.ConnectionReason reason);

    void logBroadcastStart();

    void logHint(String reason);

    void logKickout(int reason);

    void logKickoutReason(String type);

    void logBroadcasterJoined();
}
