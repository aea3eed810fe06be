/*
 * Empty beyond MessageLiteOrBuilder, shared by the Room.DesktopInfo message and its builder.
 */
package scheduling;

public interface Room$DesktopInfoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Room.DesktopInfo)
    com.google.protobuf.MessageLiteOrBuilder {
}
