// Stand-in for Agora RTM (io.agora.rtm, not served): options of one send.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
