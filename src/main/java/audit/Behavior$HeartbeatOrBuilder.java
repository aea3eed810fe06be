package audit;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 *听课端心跳
 * </pre>
 */
public interface Behavior$HeartbeatOrBuilder extends
        MessageLiteOrBuilder {
}
