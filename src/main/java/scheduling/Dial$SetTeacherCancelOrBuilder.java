/*
 * Marker interface for SetTeacherCancel, adding nothing beyond what MessageLiteOrBuilder declares.
 */
package scheduling;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Dial$SetTeacherCancelOrBuilder extends
    // @@protoc_insertion_point(interface_extends:scheduling.Dial.SetTeacherCancel)
    MessageLiteOrBuilder {
}
