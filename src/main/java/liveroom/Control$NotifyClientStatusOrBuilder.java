/*
 * A member-less interface that just extends MessageLiteOrBuilder.
 */
package liveroom;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Control$NotifyClientStatusOrBuilder extends MessageLiteOrBuilder {
}
