/*
 * Empty interface whose whole contract is inherited from MessageLiteOrBuilder.
 */
package messaging;

public interface Groupchat$GroupMsgListOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
