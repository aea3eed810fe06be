/*
 * An interface with no members beyond those of MessageLiteOrBuilder.
 */
package liveroom;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Control$JoinRoomNotifyOrBuilder extends MessageLiteOrBuilder {
}
