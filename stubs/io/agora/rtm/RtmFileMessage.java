// Stand-in for Agora RTM (io.agora.rtm, not served): a file message (the app ignores them).
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
}
