/*
 * An empty interface extending MessageLiteOrBuilder; it declares no accessors of its own.
 */
package messaging;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Control$AuthOrBuilder
        extends MessageLiteOrBuilder {
}
