/*
 * Declares nothing of its own; all read methods come from MessageLiteOrBuilder.
 */
package messaging;

public interface Groupchat$GroupMsgDeliveredRespOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
