/*
 * Declares no members; it only inherits MessageLiteOrBuilder's read access.
 */
package messaging;

public interface Message$MsgListOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
