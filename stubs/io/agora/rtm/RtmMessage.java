// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): a text message.
package io.agora.rtm;

public class RtmMessage {
    private String text;

    RtmMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
