/*
 * Extends MessageLiteOrBuilder without declaring any methods.
 */
package liveroom;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Control$McReplyInviteOrBuilder extends MessageLiteOrBuilder {
}
