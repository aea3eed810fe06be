// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): a client that logs in under a user id. The
// stand-in's network is this process: clients logged in here see each other, join the same
// channels, exchange channel messages and call invitations. Every answer arrives on the main thread,
// after the call that caused it returns.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    static final int STATE_DISCONNECTED = 1;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;
    static final int STATE_ABORTED = 5;
    static final int REASON_LOGIN = 1;
    static final int REASON_LOGIN_SUCCESS = 2;
    static final int REASON_LOGOUT = 6;
    static final int REASON_REMOTE_LOGIN = 8;
    static final int ERR_INVALID_ARGUMENT = 3;
    static final int ERR_ALREADY_LOGGED_IN = 8;
    static final int ERR_NOT_LOGGED_IN = 102;

    /** The users logged in in this process, by user id. */
    static final Map<String, RtmClient> ONLINE = new HashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    final List<RtmChannel> channels = new ArrayList<>();
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || appId == null || appId.isEmpty() || listener == null) {
            throw new IllegalArgumentException("RtmClient needs a context, an app id and a listener");
        }
        return new RtmClient(listener);
    }

    static void post(Runnable answer) {
        MAIN.post(answer);
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        if (callback != null) {
            post(() -> callback.onFailure(new ErrorInfo(code, description)));
        }
    }

    static <T> void succeed(ResultCallback<T> callback, T result) {
        if (callback != null) {
            post(() -> callback.onSuccess(result));
        }
    }

    private void state(int state, int reason) {
        post(() -> listener.onConnectionStateChanged(state, reason));
    }

    /** Logging in a user id that is logged in elsewhere in the process logs the other one out. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.trim().isEmpty() || userId.length() > 64) {
            fail(callback, ERR_INVALID_ARGUMENT, "invalid user id");
            return;
        }
        if (this.userId != null) {
            fail(callback, ERR_ALREADY_LOGGED_IN, "already logged in");
            return;
        }
        RtmClient previous;
        synchronized (ONLINE) {
            previous = ONLINE.put(userId, this);
        }
        if (previous != null) {
            previous.dropChannels();
            previous.userId = null;
            previous.state(STATE_ABORTED, REASON_REMOTE_LOGIN);
        }
        this.userId = userId;
        state(STATE_CONNECTING, REASON_LOGIN);
        succeed(callback, null);
        state(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
    }

    public void logout(ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        dropChannels();
        synchronized (ONLINE) {
            ONLINE.remove(userId, this);
        }
        userId = null;
        succeed(callback, null);
        state(STATE_DISCONNECTED, REASON_LOGOUT);
    }

    private void dropChannels() {
        for (RtmChannel channel : new ArrayList<>(channels)) {
            channel.leaveQuietly();
        }
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
        } else if (token == null || token.isEmpty()) {
            fail(callback, ERR_INVALID_ARGUMENT, "invalid token");
        } else {
            succeed(callback, null);
        }
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        if (channelId == null || channelId.isEmpty() || listener == null) {
            return null;
        }
        return new RtmChannel(this, channelId, listener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
