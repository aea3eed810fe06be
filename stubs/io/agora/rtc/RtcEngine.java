// Stand-in for Agora RTC (io.agora.rtc; the served SDK needs its native library and vendor
// servers): the engine. There is no audio or video to carry under the host; what the two sides of
// a class see of each other (joins, leaves, roles, mute and camera states) is relayed by the
// stand-in server, and the matching events are raised on an SDK thread.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.google.gson.JsonObject;

import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.StandInLink;

import java.io.IOException;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_REFUSED = -5;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_FAILED = 5;
    private static final int REASON_CONNECTING = 0;
    private static final int REASON_JOIN_SUCCESS = 1;
    private static final int REASON_JOIN_FAILED = 4;
    private static final int REASON_LEAVE_CHANNEL = 5;

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final IAudioEffectManager audioEffectManager = new IAudioEffectManager();
    private volatile String session;
    private volatile String channel;
    private volatile StandInLink.Poller poller;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean audioMuted;
    private boolean videoModule = true;
    private boolean localVideo = true;
    private boolean videoMuted;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /**
     * Only the arguments are checked; no native library is loaded and nothing is contacted until
     * joinChannel.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("invalid appId");
        }
        return new RtcEngine(appId, handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public synchronized int joinChannel(final String token, final String channelName, String optionalInfo, final int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        final JsonObject body = new JsonObject();
        body.addProperty("appId", appId);
        body.addProperty("token", token == null ? "" : token);
        body.addProperty("channel", channelName);
        body.addProperty("uid", uid);
        body.addProperty("role", role);
        addStates(body);
        handler.onConnectionStateChanged(STATE_CONNECTING, REASON_CONNECTING);
        StandInLink.WORKER.execute(() -> {
            JsonObject reply;
            try {
                reply = StandInLink.call("/rtc/join", body);
            } catch (IOException e) {
                synchronized (this) {
                    channel = null;
                }
                int code = e instanceof StandInLink.RelayException ? ((StandInLink.RelayException) e).code : 1;
                handler.onConnectionStateChanged(STATE_FAILED, code == 110 ? 8 : REASON_JOIN_FAILED);
                handler.onError(code);
                return;
            }
            String id = reply.get("session").getAsString();
            synchronized (this) {
                session = id;
                poller = new StandInLink.Poller("/rtc/events", id, this::onEvent).start();
            }
            // elapsed is always 0 here, where the SDK reports the milliseconds the join took; the
            // uid is the one the relay returns.
            handler.onJoinChannelSuccess(channelName, reply.get("uid").getAsInt(), 0);
            handler.onConnectionStateChanged(STATE_CONNECTED, REASON_JOIN_SUCCESS);
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final String id = session;
        final StandInLink.Poller current = poller;
        channel = null;
        session = null;
        poller = null;
        StandInLink.WORKER.execute(() -> {
            if (current != null) {
                current.stop();
            }
            if (id != null) {
                try {
                    StandInLink.call("/rtc/leave", sessionBody(id));
                } catch (IOException e) {
                    // the relay drops the session anyway once it is not polled
                }
            }
            // Every stats field is left at 0, where the SDK reports the call's duration and
            // traffic.
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            handler.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LEAVE_CHANNEL);
        });
        return 0;
    }

    public synchronized int renewToken(String token) {
        if (session == null) {
            return ERR_REFUSED;
        }
        JsonObject body = sessionBody(session);
        body.addProperty("token", token == null ? "" : token);
        send("/rtc/renew", body);
        return 0;
    }

    public synchronized int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        final int oldRole = role;
        role = newRole;
        if (session != null && oldRole != newRole) {
            sendStates();
            StandInLink.WORKER.execute(() -> handler.onClientRoleChanged(oldRole, newRole));
        }
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        sendStates();
        return 0;
    }

    public synchronized int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        sendStates();
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        sendStates();
        return 0;
    }

    public synchronized int enableVideo() {
        videoModule = true;
        sendStates();
        return 0;
    }

    public synchronized int disableVideo() {
        videoModule = false;
        sendStates();
        return 0;
    }

    /**
     * Ignored, where the SDK stops receiving remote video.
     */
    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    /**
     * Renders nothing: the canvas is ignored here and in the preview calls below, unlike the SDK,
     * which draws video into the canvas's view.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setParameters(String parameters) {
        // Only checks for a leading brace, where the SDK parses and applies the JSON.
        return parameters != null && parameters.trim().startsWith("{") ? 0 : ERR_INVALID_ARGUMENT;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    /**
     * The channel profile and the audio settings below are ignored and change nothing in this
     * stub.
     */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return configuration == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    /** The echo test plays the local voice back after [intervalInSeconds]; there is no voice here. */
    public int startEchoTest(int intervalInSeconds) {
        return intervalInSeconds < 2 || intervalInSeconds > 10 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int stopEchoTest() {
        return 0;
    }

    /**
     * There is no network path to measure under the host: the last-mile test reports an unknown
     * quality (0) and the probe that it could not measure (state 3, unavailable).
     */
    public int enableLastmileTest() {
        // Reported once, with quality 0, where the SDK keeps repeating the report every two
        // seconds until the test is disabled.
        StandInLink.WORKER.execute(() -> handler.onLastmileQuality(0));
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    public int startLastmileProbeTest(LastmileProbeConfig config) {
        if (config == null || (!config.probeUplink && !config.probeDownlink)) {
            return ERR_INVALID_ARGUMENT;
        }
        IRtcEngineEventHandler.LastmileProbeResult result = new IRtcEngineEventHandler.LastmileProbeResult();
        result.state = 3;
        StandInLink.WORKER.execute(() -> {
            handler.onLastmileQuality(0);
            handler.onLastmileProbeResult(result);
        });
        return 0;
    }

    public int stopLastmileProbeTest() {
        return 0;
    }

    private void addStates(JsonObject body) {
        body.addProperty("broadcaster", role == Constants.CLIENT_ROLE_BROADCASTER);
        body.addProperty("audioMuted", audioMuted);
        body.addProperty("videoEnabled", videoModule && localVideo);
        body.addProperty("videoMuted", videoMuted);
    }

    private void sendStates() {
        if (session == null) {
            return;
        }
        JsonObject body = sessionBody(session);
        addStates(body);
        send("/rtc/state", body);
    }

    private void send(final String path, final JsonObject body) {
        StandInLink.WORKER.execute(() -> {
            try {
                StandInLink.call(path, body);
            } catch (IOException e) {
                handler.onError(e instanceof StandInLink.RelayException ? ((StandInLink.RelayException) e).code : 1);
            }
        });
    }

    private static JsonObject sessionBody(String session) {
        JsonObject body = new JsonObject();
        body.addProperty("session", session);
        return body;
    }

    private void onEvent(JsonObject event) {
        int uid = event.has("uid") ? event.get("uid").getAsInt() : 0;
        switch (event.get("type").getAsString()) {
            case "user_joined":
                handler.onUserJoined(uid, 0);
                break;
            case "user_offline":
                handler.onUserOffline(uid, event.get("reason").getAsInt());
                break;
            case "mute_audio":
                handler.onUserMuteAudio(uid, event.get("muted").getAsBoolean());
                break;
            case "first_audio":
                handler.onFirstRemoteAudioFrame(uid, 0);
                break;
            case "mute_video":
                handler.onUserMuteVideo(uid, event.get("muted").getAsBoolean());
                break;
            case "enable_video":
                handler.onUserEnableLocalVideo(uid, event.get("enabled").getAsBoolean());
                break;
            case "first_video":
                // A fixed 360 by 240 size is reported for both events, not the size of any real
                // stream.
                handler.onFirstRemoteVideoDecoded(uid, 360, 240, 0);
                handler.onFirstRemoteVideoFrame(uid, 360, 240, 0);
                break;
            case "token_will_expire":
                handler.onTokenPrivilegeWillExpire(event.get("token").getAsString());
                break;
            case "connection":
                handler.onConnectionStateChanged(event.get("state").getAsInt(), event.get("reason").getAsInt());
                break;
            default:
                break;
        }
    }
}
