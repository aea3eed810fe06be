/*
 * Adds nothing beyond MessageLiteOrBuilder for Room.JoinRoom and its builder.
 */
package scheduling;

public interface Room$JoinRoomOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.JoinRoom)
    com.google.protobuf.MessageLiteOrBuilder {
}
