/*
 * Declares no members; Room.SessionInfo gets only the inherited MessageLiteOrBuilder methods.
 */
package scheduling;

public interface Room$SessionInfoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.SessionInfo)
    com.google.protobuf.MessageLiteOrBuilder {
}
