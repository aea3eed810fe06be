/*
 * Adds nothing beyond MessageLiteOrBuilder for the Room.Auth message and its builder.
 */
package scheduling;

public interface Room$AuthOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.Auth)
    com.google.protobuf.MessageLiteOrBuilder {
}
