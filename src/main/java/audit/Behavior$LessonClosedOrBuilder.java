/*
 * Read interface for a protobuf lite message, adding no accessors.
 */
package audit;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Behavior$LessonClosedOrBuilder extends
        MessageLiteOrBuilder {
}
