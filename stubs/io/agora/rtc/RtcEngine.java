// Stand-in for Agora RTC 3.x (served, but it needs its native libraries and Agora's servers): a classroom engine without media. Calls
// check their arguments and return Agora's codes; joining and leaving a channel, changing role while
// in one and the network tests answer through the event handler on the main thread, in the order the
// engine reports them: connecting, joined, connected; left, disconnected. No audio or video flows,
// so no other user ever joins and the network tests report that they could not measure.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTING = 2;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_CONNECTING = 0;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    private static final int QUALITY_UNKNOWN = 0;
    private static final short LASTMILE_PROBE_RESULT_UNAVAILABLE = 3;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int ERR_INVALID_APP_ID = -101;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final IAudioEffectManager audioEffectManager = new IAudioEffectManager();
    private String channel;
    private long joinedAt;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngine needs a context and an app id, error " + ERR_INVALID_APP_ID);
        }
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void post(Runnable callback) {
        if (handler != null) {
            mainHandler.post(callback);
        }
    }

    // ---- channel ----

    public int setChannelProfile(int profile) {
        return Constants.ERR_OK;
    }

    public int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            post(() -> handler.onClientRoleChanged(oldRole, newRole));
        }
        return Constants.ERR_OK;
    }

    /** uid 0 lets the engine pick one. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty() || uid < 0) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        int joinedUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        post(() -> handler.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_CONNECTING));
        post(() -> handler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - joinedAt)));
        post(() -> handler.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS));
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
            post(() -> handler.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL));
        }
        return Constants.ERR_OK;
    }

    public int renewToken(String token) {
        if (token == null || token.isEmpty()) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        return channel != null ? Constants.ERR_OK : Constants.ERR_NOT_IN_CHANNEL;
    }

    public int setParameters(String parameters) {
        return parameters == null || parameters.isEmpty() ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    public int setLogFilter(int filter) {
        return Constants.ERR_OK;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return Constants.ERR_OK;
    }

    // ---- audio ----

    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public int setAudioProfile(int profile, int scenario) {
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        return Constants.ERR_OK;
    }

    /** With no audio there is no volume to report, so no indication is sent. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return Constants.ERR_OK;
    }

    public int startEchoTest(int intervalInSeconds) {
        return intervalInSeconds < 2 || intervalInSeconds > 10 ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    public int stopEchoTest() {
        return Constants.ERR_OK;
    }

    // ---- video ----

    public int enableVideo() {
        return Constants.ERR_OK;
    }

    public int disableVideo() {
        return Constants.ERR_OK;
    }

    public int enableLocalVideo(boolean enabled) {
        return Constants.ERR_OK;
    }

    public int muteLocalVideoStream(boolean muted) {
        return Constants.ERR_OK;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return Constants.ERR_OK;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return config == null ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    public int enableDualStreamMode(boolean enabled) {
        return Constants.ERR_OK;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return streamType == Constants.VIDEO_STREAM_HIGH || streamType == Constants.VIDEO_STREAM_LOW
                ? Constants.ERR_OK : Constants.ERR_INVALID_ARGUMENT;
    }

    public int startPreview() {
        return Constants.ERR_OK;
    }

    public int stopPreview() {
        return Constants.ERR_OK;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return Constants.ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas == null ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    // ---- network tests ----

    /** The stand-in cannot measure the network, so it reports an unknown quality. */
    public int enableLastmileTest() {
        post(() -> handler.onLastmileQuality(QUALITY_UNKNOWN));
        return Constants.ERR_OK;
    }

    public int disableLastmileTest() {
        return Constants.ERR_OK;
    }

    /** Reports an unknown quality and a probe result that says the probe was unavailable. */
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        if (config == null || (!config.probeUplink && !config.probeDownlink)) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        IRtcEngineEventHandler.LastmileProbeResult result = new IRtcEngineEventHandler.LastmileProbeResult();
        result.state = LASTMILE_PROBE_RESULT_UNAVAILABLE;
        post(() -> handler.onLastmileQuality(QUALITY_UNKNOWN));
        post(() -> handler.onLastmileProbeResult(result));
        return Constants.ERR_OK;
    }

    public int stopLastmileProbeTest() {
        return Constants.ERR_OK;
    }
}
