/*
 * No methods of its own; its contract comes from MessageLiteOrBuilder.
 */
package messaging;

public interface Message$MsgReadRespOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
