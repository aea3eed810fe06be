// Stand-in for Agora RTM (io.agora.rtm, not served): call invitations between two users, relayed
// by the stand-in server (which also lets an unanswered invitation expire).
package io.agora.rtm;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RtmCallManager {
    private final RtmClient client;
    private volatile RtmCallEventListener listener;
    private final Map<String, LocalInvitation> sent = new ConcurrentHashMap<>();
    private final Map<String, RemoteInvitation> received = new ConcurrentHashMap<>();

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(final LocalInvitation invitation, final ResultCallback<Void> callback) {
        final JsonObject body = RtmClient.sessionBody(client.session);
        body.addProperty("callee", invitation.getCalleeId());
        body.addProperty("content", invitation.getContent());
        StandInLink.WORKER.execute(() -> {
            try {
                invitation.id = StandInLink.call("/rtm/invite", body).get("id").getAsString();
                sent.put(invitation.id, invitation);
            } catch (IOException e) {
                RtmClient.fail(callback, e);
                return;
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        answer("/rtm/invite/cancel", invitation == null ? null : invitation.id, null, callback);
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer("/rtm/invite/accept", invitation == null ? null : invitation.id,
                invitation == null ? null : invitation.getResponse(), callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer("/rtm/invite/refuse", invitation == null ? null : invitation.id,
                invitation == null ? null : invitation.getResponse(), callback);
    }

    private void answer(final String path, final String id, String response, final ResultCallback<Void> callback) {
        final JsonObject body = RtmClient.sessionBody(client.session);
        body.addProperty("id", id == null ? "" : id);
        body.addProperty("response", response == null ? "" : response);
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

    void onEvent(String type, JsonObject event) {
        RtmCallEventListener l = listener;
        String id = event.get("id").getAsString();
        if (type.startsWith("local_")) {
            LocalInvitation invitation = sent.get(id);
            if (invitation == null) {
                return;
            }
            String response = event.has("response") ? event.get("response").getAsString() : "";
            switch (type) {
                case "local_received_by_peer":
                    if (l != null) l.onLocalInvitationReceivedByPeer(invitation);
                    return;
                case "local_accepted":
                    sent.remove(id);
                    invitation.setResponse(response);
                    if (l != null) l.onLocalInvitationAccepted(invitation, response);
                    return;
                case "local_refused":
                    sent.remove(id);
                    invitation.setResponse(response);
                    if (l != null) l.onLocalInvitationRefused(invitation, response);
                    return;
                case "local_canceled":
                    sent.remove(id);
                    if (l != null) l.onLocalInvitationCanceled(invitation);
                    return;
                case "local_failure":
                    sent.remove(id);
                    if (l != null) l.onLocalInvitationFailure(invitation, event.get("code").getAsInt());
                    return;
                default:
                    return;
            }
        }
        if ("remote_received".equals(type)) {
            RemoteInvitation invitation = new RemoteInvitation(id, event.get("caller").getAsString(),
                    event.get("content").getAsString());
            received.put(id, invitation);
            if (l != null) l.onRemoteInvitationReceived(invitation);
            return;
        }
        RemoteInvitation invitation = received.remove(id);
        if (invitation == null || l == null) {
            return;
        }
        switch (type) {
            case "remote_accepted":
                l.onRemoteInvitationAccepted(invitation);
                break;
            case "remote_refused":
                l.onRemoteInvitationRefused(invitation);
                break;
            case "remote_canceled":
                l.onRemoteInvitationCanceled(invitation);
                break;
            case "remote_failure":
                l.onRemoteInvitationFailure(invitation, event.get("code").getAsInt());
                break;
            default:
                break;
        }
    }
}
