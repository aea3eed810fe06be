// Stand-in for Agora RTM (io.agora.rtm, not served): the client. Logins, channels, messages and
// invitations go to the stand-in server's relay; its events come back on an SDK thread.
package io.agora.rtm;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RtmClient {
    static final int STATE_DISCONNECTED = 1;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;
    static final int STATE_ABORTED = 5;
    static final int REASON_LOGIN = 1;
    static final int REASON_LOGIN_SUCCESS = 2;
    static final int REASON_LOGIN_FAILURE = 3;
    static final int REASON_LOGOUT = 6;

    private final String appId;
    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    final Map<String, RtmChannel> channels = new ConcurrentHashMap<>();
    volatile String session;
    private volatile StandInLink.Poller poller;

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, whereas the RTM SDK uses it when it creates the client.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("invalid appId");
        }
        return new RtmClient(appId, listener);
    }

    public void login(final String token, final String userId, final ResultCallback<Void> callback) {
        listener.onConnectionStateChanged(STATE_CONNECTING, REASON_LOGIN);
        StandInLink.WORKER.execute(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("appId", appId);
            body.addProperty("token", token);
            body.addProperty("uid", userId);
            try {
                String id = StandInLink.call("/rtm/login", body).get("session").getAsString();
                session = id;
                poller = new StandInLink.Poller("/rtm/events", id, this::onEvent).start();
            } catch (IOException e) {
                listener.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LOGIN_FAILURE);
                fail(callback, e);
                return;
            }
            listener.onConnectionStateChanged(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public void logout(final ResultCallback<Void> callback) {
        final String id = session;
        StandInLink.WORKER.execute(() -> {
            if (id != null) {
                try {
                    StandInLink.call("/rtm/logout", sessionBody(id));
                } catch (IOException e) {
                    // the relay drops the session anyway once it is not polled
                }
            }
            stopEvents();
            listener.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LOGOUT);
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public void renewToken(final String token, final ResultCallback<Void> callback) {
        final String id = session;
        StandInLink.WORKER.execute(() -> {
            JsonObject body = sessionBody(id);
            body.addProperty("token", token);
            try {
                StandInLink.call("/rtm/renew", body);
            } catch (IOException e) {
                fail(callback, e);
                return;
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        RtmChannel channel = new RtmChannel(this, channelId, channelListener);
        channels.put(channelId, channel);
        return channel;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    private void stopEvents() {
        StandInLink.Poller current = poller;
        poller = null;
        session = null;
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Peer online-status changes and image and file messages never reach the listener in this
     * stub, though the RTM SDK reports them.
     */
    private void onEvent(JsonObject event) {
        String type = event.get("type").getAsString();
        switch (type) {
            case "connection": {
                int state = event.get("state").getAsInt();
                if (state == STATE_ABORTED) {
                    stopEvents();
                }
                listener.onConnectionStateChanged(state, event.get("reason").getAsInt());
                break;
            }
            case "token_expired":
                listener.onTokenExpired();
                break;
            case "peer_message": {
                RtmMessage message = new RtmMessage();
                message.setText(event.get("text").getAsString());
                listener.onMessageReceived(message, event.get("from").getAsString());
                break;
            }
            default:
                if (event.has("channel")) {
                    RtmChannel channel = channels.get(event.get("channel").getAsString());
                    if (channel != null) {
                        channel.onEvent(type, event);
                    }
                } else {
                    callManager.onEvent(type, event);
                }
        }
    }

    static JsonObject sessionBody(String session) {
        JsonObject body = new JsonObject();
        body.addProperty("session", session == null ? "" : session);
        return body;
    }

    static void fail(ResultCallback<?> callback, IOException e) {
        if (callback == null) {
            return;
        }
        int code = e instanceof StandInLink.RelayException ? ((StandInLink.RelayException) e).code : 1;
        callback.onFailure(new ErrorInfo(code, String.valueOf(e.getMessage())));
    }
}
