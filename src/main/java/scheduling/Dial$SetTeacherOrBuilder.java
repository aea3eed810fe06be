/*
 * Marker interface for SetTeacher with no members of its own.
 */
package scheduling;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Dial$SetTeacherOrBuilder extends
    // @@protoc_insertion_point(interface_extends:scheduling.Dial.SetTeacher)
    MessageLiteOrBuilder {
}
