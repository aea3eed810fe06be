// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): how a message is sent. History is not kept by
// the stand-in, so the flag changes nothing.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableHistoricalMessaging;
}
