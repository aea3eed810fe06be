/*
 * Declares no methods; everything it offers comes from MessageLiteOrBuilder.
 */
package messaging;

public interface Groupchat$GroupMsgRespOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
