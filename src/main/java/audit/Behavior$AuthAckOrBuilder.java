package audit;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 *听课端认证回应
 * </pre>
 */
public interface Behavior$AuthAckOrBuilder extends
        MessageLiteOrBuilder {
}
