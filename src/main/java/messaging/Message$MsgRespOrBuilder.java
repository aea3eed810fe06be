/*
 * Declares nothing itself; everything is inherited from MessageLiteOrBuilder.
 */
package messaging;

public interface Message$MsgRespOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
