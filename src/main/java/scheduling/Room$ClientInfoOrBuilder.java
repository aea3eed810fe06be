/*
 * Declares no members; Room.ClientInfo gets only the inherited MessageLiteOrBuilder methods.
 */
package scheduling;

public interface Room$ClientInfoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.ClientInfo)
    com.google.protobuf.MessageLiteOrBuilder {
}
