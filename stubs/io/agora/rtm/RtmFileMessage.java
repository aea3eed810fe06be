// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): a file message (the stand-in sends none).
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
}
