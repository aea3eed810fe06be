/*
 * Implemented by Message$ResultResp and its builder; adds no members of its own.
 */
package messaging;

public interface Message$ResultRespOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
