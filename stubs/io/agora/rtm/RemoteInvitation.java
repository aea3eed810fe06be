// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): a call invitation this user received.
package io.agora.rtm;

public class RemoteInvitation {
    private final String callerId;
    private final String content;
    private String response;
    final LocalInvitation origin;
    final RtmCallManager receiver;

    RemoteInvitation(String callerId, LocalInvitation origin, RtmCallManager receiver) {
        this.callerId = callerId;
        this.receiver = receiver;
        this.content = origin.getContent();
        this.origin = origin;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }

    /** The answer the caller gets when this invitation is accepted or refused. */
    public void setResponse(String response) {
        this.response = response;
    }
}
