/*
 * No members of its own; it only extends MessageLiteOrBuilder's read access.
 */
package messaging;

public interface Groupchat$GroupMsgItemOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
