package audit;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 *听课端准备开始发送数据
 * </pre>
 */
public interface Behavior$BeginAuditingOrBuilder extends
        MessageLiteOrBuilder {

}
