/*
 * Marker interface for SetTeacherAck; it declares no accessors beyond MessageLiteOrBuilder.
 */
package scheduling;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Dial$SetTeacherAckOrBuilder extends
    // @@protoc_insertion_point(interface_extends:scheduling.Dial.SetTeacherAck)
    MessageLiteOrBuilder {
}
