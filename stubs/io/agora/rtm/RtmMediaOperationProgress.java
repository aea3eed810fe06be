// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): the progress of an upload or download (the
// stand-in moves no media).
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
