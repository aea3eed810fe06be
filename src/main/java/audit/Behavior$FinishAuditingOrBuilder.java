package audit;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 *听课端停止审计
 * </pre>
 */
public interface Behavior$FinishAuditingOrBuilder extends
        MessageLiteOrBuilder {
}
