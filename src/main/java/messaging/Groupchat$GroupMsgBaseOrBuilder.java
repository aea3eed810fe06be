/*
 * Declares no members; it only inherits MessageLiteOrBuilder's read access.
 */
package messaging;

public interface Groupchat$GroupMsgBaseOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
