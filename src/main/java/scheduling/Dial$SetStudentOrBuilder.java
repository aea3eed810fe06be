/*
 * Marker interface for SetStudent with no members of its own.
 */
package scheduling;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Dial$SetStudentOrBuilder extends
    // @@protoc_insertion_point(interface_extends:scheduling.Dial.SetStudent)
    MessageLiteOrBuilder {
}
