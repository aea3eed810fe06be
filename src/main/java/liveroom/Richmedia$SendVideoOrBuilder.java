/*
 * Extends MessageLiteOrBuilder with no additional methods declared here.
 */
package liveroom;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Richmedia$SendVideoOrBuilder extends MessageLiteOrBuilder {
}
