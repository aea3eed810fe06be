/*
 * Declares no members, so the Room.AuthAck type has only the inherited MessageLiteOrBuilder
 * methods.
 */
package scheduling;

public interface Room$AuthAckOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.AuthAck)
    com.google.protobuf.MessageLiteOrBuilder {
}
