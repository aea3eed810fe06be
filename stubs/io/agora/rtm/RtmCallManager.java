// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): call invitations between users logged in in
// this process. An invitation to a user who is not logged in fails as "peer offline".
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class RtmCallManager {
    private static final int ERR_PEER_OFFLINE = 1;
    private static final int ERR_NO_SUCH_INVITATION = 4;

    private final RtmClient client;
    private final List<RemoteInvitation> received = new ArrayList<>();
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    private void tell(RtmCallManager manager, Consumer<RtmCallEventListener> event) {
        RtmCallEventListener target = manager.listener;
        if (target != null) {
            RtmClient.post(() -> event.accept(target));
        }
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(this, calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmClient.fail(callback, RtmClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (invitation == null || invitation.getCalleeId() == null) {
            RtmClient.fail(callback, RtmClient.ERR_INVALID_ARGUMENT, "no callee");
            return;
        }
        RtmClient callee;
        synchronized (RtmClient.ONLINE) {
            callee = RtmClient.ONLINE.get(invitation.getCalleeId());
        }
        RtmClient.succeed(callback, null);
        if (callee == null) {
            tell(this, l -> l.onLocalInvitationFailure(invitation, ERR_PEER_OFFLINE));
            return;
        }
        RtmCallManager calleeManager = callee.getRtmCallManager();
        RemoteInvitation remote = new RemoteInvitation(client.userId, invitation, calleeManager);
        invitation.delivered = remote;
        synchronized (calleeManager.received) {
            calleeManager.received.add(remote);
        }
        tell(this, l -> l.onLocalInvitationReceivedByPeer(invitation));
        tell(calleeManager, l -> l.onRemoteInvitationReceived(remote));
    }

    /** Takes a delivered invitation out of its callee's list; false when it was already answered. */
    private static boolean close(RemoteInvitation remote) {
        if (remote == null) {
            return false;
        }
        synchronized (remote.receiver.received) {
            return remote.receiver.received.remove(remote);
        }
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RemoteInvitation remote = invitation == null ? null : invitation.delivered;
        if (!close(remote)) {
            RtmClient.fail(callback, ERR_NO_SUCH_INVITATION, "no pending invitation");
            return;
        }
        RtmClient.succeed(callback, null);
        tell(this, l -> l.onLocalInvitationCanceled(invitation));
        tell(remote.receiver, l -> l.onRemoteInvitationCanceled(remote));
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, callback, true);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, callback, false);
    }

    private void answer(RemoteInvitation invitation, ResultCallback<Void> callback, boolean accept) {
        if (invitation == null || invitation.receiver != this || !close(invitation)) {
            RtmClient.fail(callback, ERR_NO_SUCH_INVITATION, "no pending invitation");
            return;
        }
        LocalInvitation origin = invitation.origin;
        origin.setResponse(invitation.getResponse());
        RtmClient.succeed(callback, null);
        if (accept) {
            tell(this, l -> l.onRemoteInvitationAccepted(invitation));
            tell(origin.sender, l -> l.onLocalInvitationAccepted(origin, invitation.getResponse()));
        } else {
            tell(this, l -> l.onRemoteInvitationRefused(invitation));
            tell(origin.sender, l -> l.onLocalInvitationRefused(origin, invitation.getResponse()));
        }
    }
}
