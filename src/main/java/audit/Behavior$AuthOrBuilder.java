package audit;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 *听课端认证请求
 * </pre>
 */
public interface Behavior$AuthOrBuilder extends
        MessageLiteOrBuilder {
}
