/*
 * Declares no accessors; Room.LeaveRoomAck relies on inherited MessageLiteOrBuilder methods alone.
 */
package scheduling;

public interface Room$LeaveRoomAckOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.LeaveRoomAck)
    com.google.protobuf.MessageLiteOrBuilder {
}
