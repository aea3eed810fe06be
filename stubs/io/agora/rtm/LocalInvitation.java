// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): a call invitation this user sends.
package io.agora.rtm;

public class LocalInvitation {
    private final String calleeId;
    private String content;
    private String response;
    final RtmCallManager sender;
    RemoteInvitation delivered;

    LocalInvitation(RtmCallManager sender, String calleeId) {
        this.sender = sender;
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The callee's answer, once it has accepted or refused. */
    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response;
    }
}
