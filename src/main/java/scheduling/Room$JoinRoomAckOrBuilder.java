/*
 * Declares no members; Room.JoinRoomAck uses only the inherited MessageLiteOrBuilder methods.
 */
package scheduling;

public interface Room$JoinRoomAckOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.JoinRoomAck)
    com.google.protobuf.MessageLiteOrBuilder {
}
