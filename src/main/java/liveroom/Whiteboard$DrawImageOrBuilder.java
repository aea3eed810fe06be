/*
 * Adds no methods; all of its methods come from MessageLiteOrBuilder.
 */
package liveroom;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Whiteboard$DrawImageOrBuilder extends
    MessageLiteOrBuilder {
}
