/*
 * Marker interface for SetStudentCancel, adding nothing beyond what MessageLiteOrBuilder declares.
 */
package scheduling;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Dial$SetStudentCancelOrBuilder extends
    // @@protoc_insertion_point(interface_extends:scheduling.Dial.SetStudentCancel)
    MessageLiteOrBuilder {
}
