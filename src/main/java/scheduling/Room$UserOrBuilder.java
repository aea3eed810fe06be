/*
 * Adds nothing beyond MessageLiteOrBuilder for Room.User and its builder.
 */
package scheduling;

public interface Room$UserOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.User)
    com.google.protobuf.MessageLiteOrBuilder {
}
