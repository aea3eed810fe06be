/*
 * Contributes nothing beyond MessageLiteOrBuilder for Room.CancelAuth and its builder.
 */
package scheduling;

public interface Room$CancelAuthOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.CancelAuth)
    com.google.protobuf.MessageLiteOrBuilder {
}
