package audit;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 *心跳回应
 * </pre>
 */
public interface Behavior$HeartbeatAckOrBuilder extends
        MessageLiteOrBuilder {
}
