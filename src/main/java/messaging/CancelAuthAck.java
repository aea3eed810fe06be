/*
 * Wraps one optional result message as an acknowledgement and converts it to and from the protobuf
 * wire format, always under field number 1. Parsing goes through the MERGE_FROM_STREAM branch of
 * dynamicMethod, or straight from a byte array through parseFromBytes. Output goes through
 * getSerializedSize and writeTo.
 */
package messaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class CancelAuthAck extends
    GeneratedMessageLite<CancelAuthAck, CancelAuthAck.CancelAuthAckBuilder> implements
    Control$CancelAuthAckOrBuilder {
  private CancelAuthAck() {
  }
  /**
   * Field 1. Null means absent, and getResult then returns the default result instead.
   */
  private Message$ResultResp result_;
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new CancelAuthAck();
      }
      case NEW_BUILDER: {
        return new CancelAuthAckBuilder();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor =
            (GeneratedMessageLite.Visitor) arg0;
        CancelAuthAck other = (CancelAuthAck) arg1;
        // The result field is merged or replaced according to the visitor passed in.
        result_ = visitor.visitMessage(result_, other.result_);
        GeneratedMessageLite.MergeFromVisitor
            mergeVisitor = GeneratedMessageLite.MergeFromVisitor
            .INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry
            = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 10 is field 1 with wire type 2 (1<<3 | 2), the length-delimited embedded
              // result.
              case 10: {
                Message$ResultResp.ResultRespBuilder subBuilder = null;
                // A second occurrence of the result is merged into the first one rather than
                // replacing it.
                if (result_ != null) {
                  subBuilder = result_.toBuilder();
                }
                result_ = input.readMessage(Message$ResultResp.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(result_);
                  result_ = subBuilder.buildPartial();
                }

                break;
              }
              default: {
                // Unknown fields are skipped. skipField returns false only for an end-group tag,
                // which ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Rethrown unchecked with the partial message attached, because dynamicMethod cannot
            // throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds one shared parser on first use.
        if (PARSER == null) {
          synchronized (CancelAuthAck.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
    }
    throw new UnsupportedOperationException();
  }


  public Message$ResultResp getResult() {
    return result_ == null ? Message$ResultResp.defaultInstance() : result_;
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Reuses the cached size unless it is still -1.
    if (size != -1) return size;

    size = 0;
    // Example: a result that is present but empty takes 2 bytes, one for tag 10 and one for length
    // 0.
    if (result_ != null) {
      size += CodedOutputStream
          .computeMessageSize(1, getResult());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    if (result_ != null) {
      output.writeMessage(1, getResult());
    }
  }

  public static final class CancelAuthAckBuilder extends
      GeneratedMessageLite.Builder<
        CancelAuthAck, CancelAuthAckBuilder> implements
      Control$CancelAuthAckOrBuilder {
    private CancelAuthAckBuilder() {
      // The builder starts from the shared empty instance.
      super(DEFAULT_INSTANCE);
    }
  }
  private static volatile Parser<CancelAuthAck> PARSER;
  private static final CancelAuthAck DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new CancelAuthAck();
    DEFAULT_INSTANCE.makeImmutable();
  }
  /**
   * Parses a whole byte array into a new message through the static parseFrom helper. Malformed
   * input surfaces as InvalidProtocolBufferException.
   */
  public static CancelAuthAck parseFromBytes(byte[] buf) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, buf);
  }
}
