// Stand-in for Agora RTM (io.agora.rtm, not served): an image message (the app ignores them).
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
}
