package audit;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 *准备审计
 * </pre>
 */
public interface Behavior$BeginAuditingAckOrBuilder extends
        MessageLiteOrBuilder {
}
