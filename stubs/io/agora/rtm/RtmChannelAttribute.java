// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): a channel attribute (the stand-in keeps none).
package io.agora.rtm;

public class RtmChannelAttribute {
}
