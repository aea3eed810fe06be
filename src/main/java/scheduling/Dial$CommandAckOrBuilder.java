/*
 * Marker interface that adds nothing to MessageLiteOrBuilder for CommandAck.
 */
package scheduling;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Dial$CommandAckOrBuilder extends
    // @@protoc_insertion_point(interface_extends:scheduling.Dial.CommandAck)
    MessageLiteOrBuilder {
}
