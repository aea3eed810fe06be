// Stand-in for Agora RTM (io.agora.rtm, not served): a channel of the client; joins, leaves and
// messages are relayed to its other members by the stand-in server.
package io.agora.rtm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtmChannel {
    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public String getId() {
        return channelId;
    }

    public void join(ResultCallback<Void> callback) {
        request("/rtm/join", channelBody(), callback);
    }

    public void leave(ResultCallback<Void> callback) {
        request("/rtm/leave", channelBody(), callback);
    }

    /**
     * Here this only stops the client from routing events to the channel; in the RTM SDK, release
     * also frees the channel's own resources.
     */
    public void release() {
        client.channels.remove(channelId, this);
    }

    public void getMembers(final ResultCallback<List<RtmChannelMember>> callback) {
        final JsonObject body = channelBody();
        StandInLink.WORKER.execute(() -> {
            List<RtmChannelMember> members = new ArrayList<>();
            try {
                for (JsonElement uid : StandInLink.call("/rtm/members", body).getAsJsonArray("members")) {
                    members.add(new RtmChannelMember(uid.getAsString(), channelId));
                }
            } catch (IOException e) {
                RtmClient.fail(callback, e);
                return;
            }
            callback.onSuccess(Collections.unmodifiableList(members));
        });
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        sendMessage(message, new SendMessageOptions(), callback);
    }

    /**
     * The options are ignored in this stub, whereas the RTM SDK applies their offline and history
     * messaging flags.
     */
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        JsonObject body = channelBody();
        body.addProperty("text", message.getText());
        request("/rtm/send", body, callback);
    }

    private JsonObject channelBody() {
        JsonObject body = RtmClient.sessionBody(client.session);
        body.addProperty("channel", channelId);
        return body;
    }

    private void request(final String path, final JsonObject body, final ResultCallback<Void> callback) {
        StandInLink.WORKER.execute(() -> {
            try {
                StandInLink.call(path, body);
            } catch (IOException e) {
                RtmClient.fail(callback, e);
                return;
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Only joins, leaves, member counts and text messages reach the listener in this stub; the RTM
     * SDK also reports attribute updates and image and file messages.
     */
    void onEvent(String type, JsonObject event) {
        switch (type) {
            case "member_joined":
                listener.onMemberJoined(new RtmChannelMember(event.get("uid").getAsString(), channelId));
                break;
            case "member_left":
                listener.onMemberLeft(new RtmChannelMember(event.get("uid").getAsString(), channelId));
                break;
            case "member_count":
                listener.onMemberCountUpdated(event.get("count").getAsInt());
                break;
            case "channel_message": {
                RtmMessage message = new RtmMessage();
                message.setText(event.get("text").getAsString());
                listener.onMessageReceived(message, new RtmChannelMember(event.get("from").getAsString(), channelId));
                break;
            }
            default:
                break;
        }
    }
}
