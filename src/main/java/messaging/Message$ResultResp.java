/*
 * Holds a result code and a message string and converts them to and from the protobuf binary
 * format on the lite runtime. Its builder adds no setters, so the two private fields get values
 * only in the constructor, the VISIT merge and MERGE_FROM_STREAM parsing, both reached through
 * dynamicMethod. getSerializedSize and writeTo skip fields at their defaults and must keep the
 * same tests in the same order. defaultInstance() exposes the shared immutable empty instance.
 */
package messaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf type {@code ResultResp}
 */
public  final class Message$ResultResp extends
    GeneratedMessageLite<
        Message$ResultResp, Message$ResultResp.ResultRespBuilder> implements
    Message$ResultRespOrBuilder {
  /**
   * message_ must start as an empty string, because it has no initializer and would otherwise be
   * null, and every isEmpty call in VISIT, getSerializedSize and writeTo would throw.
   */
  private Message$ResultResp() {
    message_ = "";
  }
  /**
   * Protobuf enum {@code ResultResp.Result}
   */
  public enum Result
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>UNKNOWN = 0;</code>
     */
    UNKNOWN(0),
    /**
     * <code>SUCC = 1;</code>
     */
    SUCC(1),
    /**
     * <code>FAIL = 2;</code>
     */
    FAIL(2),
    /**
     * forNumber never produces UNRECOGNIZED; getResult returns it for a stored number with no
     * constant, e.g. 5.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>UNKNOWN = 0;</code>
     */
    public static final int UNKNOWN_VALUE = 0;
    /**
     * <code>SUCC = 1;</code>
     */
    public static final int SUCC_VALUE = 1;
    /**
     * <code>FAIL = 2;</code>
     */
    public static final int FAIL_VALUE = 2;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static Result valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null for every number other than 0, 1 and 2.
     */
    public static Result forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return SUCC;
        case 2: return FAIL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Result>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        Result> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<Result>() {
            public Result findValueByNumber(int number) {
              return Result.forNumber(number);
            }
          };

    private final int value;

    private Result(int value) {
      this.value = value;
    }
  }


  /**
   * Raw wire number, kept even when Result has no matching constant, so it is written back
   * unchanged.
   */
  private  int result_;
  /**
   * <code>Result result = 1;</code>
   */
  public Result getResult() {
    // Example: a parsed value of 2 gives FAIL, while 9 gives null here and UNRECOGNIZED on the
    // next line.
    Result result = Result.forNumber(result_);
    return result == null ? Result.UNRECOGNIZED : result;
  }

  private String message_;
  /**
   * <code>string message = 2;</code>
   */
  public String getMessage() {
    return message_;
  }


  /**
   * Protobuf type {@code ResultResp}
   */
  public static final class ResultRespBuilder extends
      GeneratedMessageLite.Builder<
        Message$ResultResp, ResultRespBuilder> implements
      Message$ResultRespOrBuilder {
    /**
     * Adds no setters of its own, so result and message cannot be set through it field by field.
     */
    private ResultRespBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }




  /**
   * The lite runtime sends each generic operation here, and the case for its MethodToInvoke value
   * answers it.
   */
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Message$ResultResp();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new ResultRespBuilder();
      }
      // With the merge visitor, a non-zero other.result_ or a non-empty other.message_ replaces
      // the value here, and a zero or empty one keeps it.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Message$ResultResp other = (Message$ResultResp) arg1;
        result_ = visitor.visitInt(
            result_ != 0, result_,
            other.result_ != 0, other.result_);
        message_ = visitor.visitString(
            !message_.isEmpty(), message_,
            !other.message_.isEmpty(), other.message_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {

        }
        return this;
      }
      // Tag 8 = (1 << 3) | 0 is result as a varint, tag 18 = (2 << 3) | 2 is message as a
      // length-delimited UTF-8 string, and tag 0 ends the loop.
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Unmatched fields are skipped and their bytes dropped; an end-group tag also stops
              // the loop.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 8: {
                int rawValue = input.readEnum();

                result_ = rawValue;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                message_ = s;
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Errors leave as a RuntimeException wrapping an InvalidProtocolBufferException that
            // carries the partly read instance.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
      }
      // Also reached by fall-through when the parse loop in MERGE_FROM_STREAM ends.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking with a volatile field, so only one parser is kept across threads.
        if (PARSER == null) {    synchronized (Message$ResultResp.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }}
    throw new UnsupportedOperationException();
  }








  
  private static final Message$ResultResp DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Message$ResultResp();
    DEFAULT_INSTANCE.makeImmutable();
  }


  private static volatile Parser<Message$ResultResp> PARSER;

  public static Parser<Message$ResultResp> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  public int getSerializedSize() {
    // Cached after the first call; -1 means not yet computed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Example: result FAIL (2) and message "ok" give 1 + 1 bytes for field 1 and 1 + 1 + 2 bytes
    // for field 2, total 6.
    size = 0;
    if (result_ != Result.UNKNOWN.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, result_);
    }
    if (!message_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(2, getMessage());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Same tests and order as getSerializedSize, so the bytes written match the cached size.
    if (result_ != Result.UNKNOWN.getNumber()) {
      output.writeEnum(1, result_);
    }
    if (!message_.isEmpty()) {
      output.writeString(2, getMessage());
    }
  }
  /**
   * Returns the shared immutable instance, whose result is UNKNOWN and whose message is empty.
   */
  public static Message$ResultResp defaultInstance() {
    return DEFAULT_INSTANCE;
  }


}
