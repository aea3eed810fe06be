/*
 * Empty interface that only inherits the read methods of MessageLiteOrBuilder.
 */
package messaging;

public interface Message$MsgDeliveredRespOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
