/*
 * Declares no accessors; Room.CancelAuthAck relies only on inherited MessageLiteOrBuilder methods.
 */
package scheduling;

public interface Room$CancelAuthAckOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.CancelAuthAck)
    com.google.protobuf.MessageLiteOrBuilder {
}
