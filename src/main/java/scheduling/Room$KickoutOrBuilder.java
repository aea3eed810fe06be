/*
 * Declares no members; Room.Kickout gets only the inherited MessageLiteOrBuilder methods.
 */
package scheduling;

public interface Room$KickoutOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.Kickout)
    com.google.protobuf.MessageLiteOrBuilder {
}
