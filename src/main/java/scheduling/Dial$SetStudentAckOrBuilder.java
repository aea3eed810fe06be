/*
 * Marker interface for SetStudentAck; it declares no accessors beyond MessageLiteOrBuilder.
 */
package scheduling;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Dial$SetStudentAckOrBuilder extends
    // @@protoc_insertion_point(interface_extends:scheduling.Dial.SetStudentAck)
    MessageLiteOrBuilder {
}
