// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): a channel joined by clients of this
// process. Members are told when others join or leave, and a message sent to the channel reaches
// every other member.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmChannel {
    private static final int ERR_ALREADY_JOINED = 6;
    private static final int ERR_NOT_IN_CHANNEL = 5;

    /** The joined channels of this process, by channel id. */
    private static final Map<String, List<RtmChannel>> JOINED = new HashMap<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private String memberId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    private List<RtmChannel> others() {
        synchronized (JOINED) {
            List<RtmChannel> members = new ArrayList<>(JOINED.getOrDefault(channelId, new ArrayList<>()));
            members.remove(this);
            return members;
        }
    }

    private int memberCount() {
        synchronized (JOINED) {
            return JOINED.getOrDefault(channelId, new ArrayList<>()).size();
        }
    }

    public void join(ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmClient.fail(callback, RtmClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (memberId != null) {
            RtmClient.fail(callback, ERR_ALREADY_JOINED, "already joined");
            return;
        }
        memberId = client.userId;
        synchronized (JOINED) {
            JOINED.computeIfAbsent(channelId, id -> new ArrayList<>()).add(this);
        }
        client.channels.add(this);
        RtmClient.succeed(callback, null);
        RtmChannelMember member = new RtmChannelMember(memberId);
        int count = memberCount();
        for (RtmChannel other : others()) {
            RtmClient.post(() -> other.listener.onMemberJoined(member));
            RtmClient.post(() -> other.listener.onMemberCountUpdated(count));
        }
        RtmClient.post(() -> listener.onMemberCountUpdated(count));
    }

    public void leave(ResultCallback<Void> callback) {
        if (memberId == null) {
            RtmClient.fail(callback, ERR_NOT_IN_CHANNEL, "not in the channel");
            return;
        }
        leaveQuietly();
        RtmClient.succeed(callback, null);
    }

    /** Leaves the channel if joined; the other members are told. */
    void leaveQuietly() {
        if (memberId == null) {
            return;
        }
        RtmChannelMember member = new RtmChannelMember(memberId);
        memberId = null;
        synchronized (JOINED) {
            List<RtmChannel> members = JOINED.get(channelId);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    JOINED.remove(channelId);
                }
            }
        }
        client.channels.remove(this);
        int count = memberCount();
        for (RtmChannel other : others()) {
            RtmClient.post(() -> other.listener.onMemberLeft(member));
            RtmClient.post(() -> other.listener.onMemberCountUpdated(count));
        }
    }

    public void release() {
        leaveQuietly();
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        if (memberId == null) {
            RtmClient.fail(callback, ERR_NOT_IN_CHANNEL, "not in the channel");
            return;
        }
        List<RtmChannelMember> members = new ArrayList<>();
        synchronized (JOINED) {
            for (RtmChannel channel : JOINED.get(channelId)) {
                members.add(new RtmChannelMember(channel.memberId));
            }
        }
        RtmClient.succeed(callback, members);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        sendMessage(message, null, callback);
    }

    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (memberId == null) {
            RtmClient.fail(callback, ERR_NOT_IN_CHANNEL, "not in the channel");
            return;
        }
        if (message == null) {
            RtmClient.fail(callback, RtmClient.ERR_INVALID_ARGUMENT, "no message");
            return;
        }
        RtmChannelMember sender = new RtmChannelMember(memberId);
        for (RtmChannel other : others()) {
            RtmMessage copy = new RtmMessage();
            copy.setText(message.getText());
            RtmClient.post(() -> other.listener.onMessageReceived(copy, sender));
        }
        RtmClient.succeed(callback, null);
    }
}
