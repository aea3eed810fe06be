/*
 * Empty interface adding nothing beyond the MessageLiteOrBuilder it extends.
 */
package messaging;

public interface Message$MsgReadOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
