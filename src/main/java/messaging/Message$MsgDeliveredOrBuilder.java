/*
 * Adds nothing beyond MessageLiteOrBuilder, which it extends without any members.
 */
package messaging;

public interface Message$MsgDeliveredOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
