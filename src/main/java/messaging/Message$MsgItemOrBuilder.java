/*
 * Implemented by Message$MsgItem and its builder; adds nothing beyond MessageLiteOrBuilder.
 */
package messaging;

public interface Message$MsgItemOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
