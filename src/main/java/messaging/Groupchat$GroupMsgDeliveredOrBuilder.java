/*
 * Empty interface adding nothing beyond the MessageLiteOrBuilder it extends.
 */
package messaging;

public interface Groupchat$GroupMsgDeliveredOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
