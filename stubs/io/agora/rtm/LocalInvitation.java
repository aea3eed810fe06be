// Stand-in for Agora RTM (io.agora.rtm, not served): an invitation this side sends.
package io.agora.rtm;

/**
 * Holds no channel id or state, unlike the SDK's class.
 */
public class LocalInvitation {
    String id;
    private final String calleeId;
    private String content = "";
    private String response = "";

    LocalInvitation(String calleeId) {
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

    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response;
    }
}
