/*
 * Declares nothing beyond MessageLiteOrBuilder for Room.LeaveRoom and its builder.
 */
package scheduling;

public interface Room$LeaveRoomOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.LeaveRoom)
    com.google.protobuf.MessageLiteOrBuilder {
}
