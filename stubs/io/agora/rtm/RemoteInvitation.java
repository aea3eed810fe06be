// Stand-in for Agora RTM (io.agora.rtm, not served): an invitation the other side sent here.
package io.agora.rtm;

public class RemoteInvitation {
    final String id;
    private final String callerId;
    private final String content;
    private String response = "";

    RemoteInvitation(String id, String callerId, String content) {
        this.id = id;
        this.callerId = callerId;
        this.content = content;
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

    public void setResponse(String response) {
        this.response = response;
    }
}
