package com.allalix.fudao.v4;

import com.allalix.fudao.v4.rtc.YxRTC;
import com.allalix.fudao.v4.rtm.YxRTM;

import java.util.List;

/**
 * client 日志记录接口
 */
public interface FDClientLogApi {
    /**
     * Interface fields are implicitly public static final, so every implementation and caller
     * shares this one LogConstants instance.
     */
    LogConstants constants = LogConstants.INSTANCE;

    /**
     * log 内需要使用的统一字符串
     */
    final class LogConstants {
        /**
         * The only instance; the private constructor below keeps any other from being created.
         * INSTANCE is package-private, so code outside this package reaches it through
         * FDClientLogApi.constants.
         */
        static final LogConstants INSTANCE = new LogConstants();
        /**
         * Keys shared by log entries; read them through the getters so every implementation writes
         * the same names.
         */
        private static final String actionKey = "action";
        private static final String agoraKey = "agora";


        private LogConstants() {
        }

        public final String getActionKey() {
            return actionKey;
        }

        public final String getAgoraKey() {
            return agoraKey;
        }
    }

    /**
     * Each method records one event or detail; what is written and where is left to the
     * implementation.
     */
    void logLoginError(LoginError error);

    void logAck();

    void logAckAll();

    void logBool(boolean b);

    void logBegin();

    void logBeginAll();

    void logFileUrlAndKey(String url);

    void logAudioStatus(int status);

    void logCameraStatus(int status);

    void logDone();

    void logDetails(String details);

    void logDoneAll();

    void logEnd();

    void logEndDetails(int resultCode, String resultInfo, String result);

    void logEndResult(boolean result);

    void logFlush();

    void logStartDetails(String startJson);

    void logFlushAll();

    void logFile(int percent);

    void logGet();

    void logGetInts(boolean hasRtm);

    void logHeartbeat(int retryCount);

    void logHeartbeatReset(int trigger);

    void logHint(String message);

    void logHost(int index);

    void logIdle();

    void logIdleClass(int idle, int grade);

    void logJsonDetail();

    void logJsonAll();

    void logJsonStatus();

    void logKeyValue(String key);

    void logKeyValueStatus(int keyStatus, boolean status);

    void logKeyValueResult();

    void logLatencyRtm(int res, int i);

    void logLoggingDetail(String loggnDetail);

    void logLoggingAll();

    void logUidName(int uid, String name);

    void logLoginDetail(String logindetail);

    /**
     * RTM and RTC report connection changes with separate state and reason types, hence two
     * methods.
     */
    void logRtmConnection(YxRTM.ConnectionState state, YxRTM.ConnectionChangeReason reason);

    void logNetworkRtm(boolean result);

    void logOnlinePublicClass(int input);

    /**
     * Start, login and classroom failures each have their own error type and logging method.
     */
    void logStartError(ClassCallStartError error);

    void logPause();

    void logPlay();

    void logClassRoomError(ClassRoomError error);

    void logLeave();

    void logPlayResource(boolean ret2);

    void logQueue();

    void logRoomState();

    void logStart();

    void logRtcConnection(YxRTC.ConnectionState state, YxRTC.ConnectionReason reason);

    void logRecord();

    void logTimestamp();

    void logRecordSingle(String recordId);

    void logWarnStatus(int arg1, boolean org);

    void logSend();

    void logStandByStatus(boolean codecStatus);

    void logHostFlag(boolean b);

    void logUid(int uid);

    void logUserOnline();

    void logUserRole(int cookie);

    void logVideo(int num);

    /**
     * The only method here that returns a value; every other call only writes to the log.
     */
    long getLogTime();

    void logWait();

    void logExit(int status);

    void logExitDetails(String exitRequest);

    void logSync();

    void logSyncAll();

    void logZoom();

    void logAgoraInitStatus(int status);

    void logKickout(int i);

    void logAudio();

    void logBroadcastStart();

    void logBroadcastStop();

    void logClassCount(int i);

    void logPlatform(String platform, String software);

    void logDeviceType(int deviceType);

    void logDuration(int duration);

    void logErrorMessage(String error);

    void logGrade(int grade);

    void logFileUrl(String url);

    void logFileUploadResult(int result, String msg);

    void logGradeLevel(int level);

    void logHeartbeatCount(int count);

    void logFileHint(String filename);

    void logTrack(boolean trackState);

    void logInit();

    void logInitResult(int mLocalUid, int result);

    void logJoinInfo(String joinInfo);

    void logJoin();

    void logIndex(int position);

    void logKickoutReason(String reason);

    void logLatency(int latency, int role);

    void logConnect();

    void logMute();

    void logMuteInfo(String uid, String s);

    void logNetworkChange();

    void logNetworkInfo(String networkAbility, String localeVideo);

    void logOperation(String method);

    void logOperationCode(int code);

    void logRetry();

    void logPageIndex(int index);

    void logQuit();

    void logQuitAll();

    void logList(List<String> streamUids);

    void logClose();

    void logToggle(String info);

    void logConnectAll();

    void logTrackFlag(boolean flag);

    void logTimeout();

    void logUpload(int i);

    void logResultCode(int code, String message);

    void logLogin(String logindata, int limit);

    void logVolume(int connVolumeIndication);

    void logWarn();

    void logStatusFlag(int status, boolean flag);

    void logVideoClose();

    void logAudioStart();

    void logYield();

    void logYieldInfo(String s);

    void logZip();

    void logZoomInfo(String s);
}
