/*
 * Holds one item of eight proto3 fields, fromUser through urgent, and converts it to and from the
 * protobuf binary wire format on the lite runtime. Callers change values only through a builder
 * from newBuilder, whose setters copy-on-write and then call the private setters on the held
 * instance. Parsing goes through parseFrom or parser(), which make the library call dynamicMethod
 * to create a fresh instance and fill it from the stream. getSerializedSize and writeTo skip every
 * field still at its default and must test the same conditions in the same field order, or the
 * computed size and the bytes written disagree.
 */
package messaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public  final class Message$MsgItem extends
    GeneratedMessageLite<
        Message$MsgItem, Message$MsgItem.MsgItemBuilder> implements
    Message$MsgItemOrBuilder {
  /**
   * Private, so new instances are made only inside this class, at DEFAULT_INSTANCE and in
   * NEW_MUTABLE_INSTANCE; fields start as empty strings, zero and false.
   */
  private Message$MsgItem() {
  }
  /**
   * Protobuf enum {@code MsgItem.ContentType}
   */
  public enum ContentType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>UNKNOWN = 0;</code>
     */
    UNKNOWN(0),
    /**
     * <code>TEXT = 1;</code>
     */
    TEXT(1),
    /**
     * <code>IMAGE = 2;</code>
     */
    IMAGE(2),
    /**
     * <code>DOCUMENT = 3;</code>
     */
    DOCUMENT(3),
    /**
     * forNumber never returns UNRECOGNIZED; getContentType hands it out when the stored number
     * matches no listed constant.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>UNKNOWN = 0;</code>
     */
    public static final int UNKNOWN_VALUE = 0;
    /**
     * <code>TEXT = 1;</code>
     */
    public static final int TEXT_VALUE = 1;
    /**
     * <code>IMAGE = 2;</code>
     */
    public static final int IMAGE_VALUE = 2;
    /**
     * <code>DOCUMENT = 3;</code>
     */
    public static final int DOCUMENT_VALUE = 3;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ContentType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant and returns null for any other number, e.g. 7 or -1, so
     * callers must handle null.
     */
    public static ContentType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return TEXT;
        case 2: return IMAGE;
        case 3: return DOCUMENT;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ContentType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lets the runtime look up constants by number; it delegates to forNumber, so unknown numbers
     * give null here too.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ContentType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ContentType>() {
            public ContentType findValueByNumber(int number) {
              return ContentType.forNumber(number);
            }
          };

    private final int value;

    private ContentType(int value) {
      this.value = value;
    }
  }


  /**
   * Proto3 string with an empty default: an empty value counts as unset, so VISIT treats it as
   * absent and it is never serialized.
   */
  private String fromUser_ = "";
  /**
   * <code>string fromUser = 1;</code>
   */
  public String getFromUser() {
    return fromUser_;
  }
  private void setFromUser(
      String value) {
    // Null is rejected because the VISIT, size and write code call isEmpty on this field.
    if (value == null) {
      throw new NullPointerException();
    }

    fromUser_ = value;
  }
  private String toUser_ = "";
  /**
   * <code>string toUser = 2;</code>
   */
  public String getToUser() {
    return toUser_;
  }
  private void setToUser(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    toUser_ = value;
  }
  private String msgId_ = "";
  /**
   * <code>string msgId = 3;</code>
   */
  public String getMsgId() {
    return msgId_;
  }
  private void setMsgId(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    msgId_ = value;
  }
  /**
   * Holds the raw wire number instead of a constant, so numbers ContentType lacks survive a parse
   * and are written back unchanged.
   */
  private int contentType_;
  /**
   * <code>ContentType contentType = 4;</code>
   */
  public ContentType getContentType() {
    ContentType result = ContentType.forNumber(contentType_);
    // Example: a stream carrying 7 for field 4 leaves contentType_ at 7, forNumber(7) is null, and
    // this returns UNRECOGNIZED.
    return result == null ? ContentType.UNRECOGNIZED : result;
  }
  private void setContentType(ContentType value) {
    if (value == null) {
    throw new NullPointerException();
}
  contentType_ = value.getNumber();

  }
  /**
   * Plain int32 where zero counts as unset; a negative value is encoded as a ten-byte varint.
   */
  private int sequence_;
  /**
   * <code>int32 sequence = 5;</code>
   */

  public int getSequence() {
    return sequence_;
  }
  private void setSequence(int value) {
    
    sequence_ = value;
  }
  private String body_ = "";
  /**
   * <code>string body = 6;</code>
   */
  public String getBody() {
    return body_;
  }
  private void setBody(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    body_ = value;
  }
  private String extra_ = "";
  /**
   * <code>string extra = 7;</code>
   */
  public String getExtra() {
    return extra_;
  }
  private void setExtra(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    extra_ = value;
  }
  /**
   * False counts as unset, so the flag is written only when true.
   */
  private boolean urgent_;
  /**
   * <code>bool urgent = 8;</code>
   */

  public boolean getUrgent() {
    return urgent_;
  }
  private void setUrgent(boolean value) {
    
    urgent_ = value;
  }

  /**
   * Throws InvalidProtocolBufferException for malformed bytes, and for a string field that is not
   * valid UTF-8, since every string is read with readStringRequireUtf8.
   */
  public static Message$MsgItem parseFrom(
      byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }


  /**
   * Starts a builder from the all-default instance; each setter copies before it changes anything.
   */
  public static MsgItemBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Protobuf type {@code MsgItem}
   */
  public static final class MsgItemBuilder extends
      GeneratedMessageLite.Builder<
        Message$MsgItem, MsgItemBuilder> implements
      Message$MsgItemOrBuilder {
    // Construct using Message$MsgItem.newBuilder()
    private MsgItemBuilder() {
      super(DEFAULT_INSTANCE);
    }



    public MsgItemBuilder setFromUser(
        String value) {
      // copyOnWrite gives the builder its own mutable instance before the change, so a message
      // already built from this builder is left as it was.
      copyOnWrite();
      instance.setFromUser(value);
      return this;
    }


    public MsgItemBuilder setToUser(
        String value) {
      copyOnWrite();
      instance.setToUser(value);
      return this;
    }

    /**
     * <code>string msgId = 3;</code>
     */
    public MsgItemBuilder setMsgId(
        String value) {
      copyOnWrite();
      instance.setMsgId(value);
      return this;
    }





    public MsgItemBuilder setContentType(ContentType value) {
      copyOnWrite();
      instance.setContentType(value);
      return this;
    }






    public MsgItemBuilder setSequence(
        int value) {
      copyOnWrite();
      instance.setSequence(value);
      return this;
    }






    public MsgItemBuilder setBody(
        String value) {
      copyOnWrite();
      instance.setBody(value);
      return this;
    }

    /**
     * <code>string extra = 7;</code>
     */
    public MsgItemBuilder setExtra(
        String value) {
      copyOnWrite();
      instance.setExtra(value);
      return this;
    }





    public MsgItemBuilder setUrgent(
        boolean value) {
      copyOnWrite();
      instance.setUrgent(value);
      return this;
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
        return new Message$MsgItem();
      }
      // Returns a non-null value, which the runtime reads as initialized; no field here is
      // required.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Nothing to freeze, because the class has no repeated or map fields.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new MsgItemBuilder();
      }
      // Merges other into this. Each field passes a has-value flag computed as non-empty or
      // non-zero, so with the merge visitor a non-empty other.body_ replaces body_ and an empty
      // one keeps it.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Message$MsgItem other = (Message$MsgItem) arg1;
        fromUser_ = visitor.visitString(
            !fromUser_.isEmpty(), fromUser_,
            !other.fromUser_.isEmpty(), other.fromUser_);
        toUser_ = visitor.visitString(
            !toUser_.isEmpty(), toUser_,
            !other.toUser_.isEmpty(), other.toUser_);
        msgId_ = visitor.visitString(
            !msgId_.isEmpty(), msgId_,
            !other.msgId_.isEmpty(), other.msgId_);
        contentType_ = visitor.visitInt(
            contentType_ != 0, contentType_,
            other.contentType_ != 0, other.contentType_);
        sequence_ = visitor.visitInt(
            sequence_ != 0, sequence_,
            other.sequence_ != 0, other.sequence_);
        body_ = visitor.visitString(
            !body_.isEmpty(), body_,
            !other.body_.isEmpty(), other.body_);
        extra_ = visitor.visitString(
            !extra_.isEmpty(), extra_,
            !other.extra_.isEmpty(), other.extra_);
        // A boolean serves as its own flag, so only a true other.urgent_ counts as present.
        urgent_ = visitor.visitBoolean(
            urgent_, urgent_,
            other.urgent_, other.urgent_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {

        }
        return this;
      }
      // Reads tag after tag until tag 0 marks the end of input. Each tag is the field number
      // shifted left three bits plus the wire type, e.g. 50 = (6 << 3) | 2 is body as a
      // length-delimited string.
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
              // Unmatched tags are skipped and their bytes dropped; skipField returns false at an
              // end-group tag, which also ends the loop.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                String s = input.readStringRequireUtf8();

                fromUser_ = s;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                toUser_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                msgId_ = s;
                break;
              }
              // Tag 32 = (4 << 3) | 0 is a varint, and the number is stored as read even when
              // ContentType has no constant for it.
              case 32: {
                int rawValue = input.readEnum();

                contentType_ = rawValue;
                break;
              }
              case 40: {

                sequence_ = input.readInt32();
                break;
              }
              case 50: {
                String s = input.readStringRequireUtf8();

                body_ = s;
                break;
              }
              case 58: {
                String s = input.readStringRequireUtf8();

                extra_ = s;
                break;
              }
              // Tag 64 = (8 << 3) | 0. Every case assigns rather than combines, so the last
              // occurrence of a field in the stream wins.
              case 64: {

                urgent_ = input.readBool();
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave dynamicMethod wrapped in RuntimeException, and the exception
            // carries this partly filled instance as the unfinished message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O errors are first turned into InvalidProtocolBufferException, so both paths
            // carry the same exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
      }
      // Also reached by falling through from MERGE_FROM_STREAM once its loop ends, since that case
      // has no return.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class. PARSER is volatile, so a thread that sees it
        // non-null sees a fully built parser, and only one parser is kept.
        if (PARSER == null) {    synchronized (Message$MsgItem.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }}
    throw new UnsupportedOperationException();
  }








  
  /**
   * Shared all-default instance; it is made immutable in the static block and serves as the
   * template for newBuilder, parseFrom and the parser.
   */
  private static final Message$MsgItem DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Message$MsgItem();
    DEFAULT_INSTANCE.makeImmutable();
  }


  /**
   * Created lazily by the GET_PARSER case; parser() reaches that case through getParserForType.
   */
  private static volatile Parser<Message$MsgItem> PARSER;

  public static Parser<Message$MsgItem> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until the first call and then caches the total, which relies on
    // the instance not changing afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Example: fromUser "ab" and urgent true, everything else default, give 1 tag byte + 1 length
    // byte + 2 data bytes = 4, plus 1 tag + 1 value byte = 2, total 6.
    size = 0;
    if (!fromUser_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(1, getFromUser());
    }
    if (!toUser_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(2, getToUser());
    }
    if (!msgId_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(3, getMsgId());
    }
    // Compares against UNKNOWN's number 0, so a stored number with no constant is still non-zero
    // and is counted and written.
    if (contentType_ != ContentType.UNKNOWN.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(4, contentType_);
    }
    if (sequence_ != 0) {
      size += CodedOutputStream
          .computeInt32Size(5, sequence_);
    }
    if (!body_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(6, getBody());
    }
    if (!extra_.isEmpty()) {
      size += CodedOutputStream
          .computeStringSize(7, getExtra());
    }
    if (urgent_ != false) {
      size += CodedOutputStream
          .computeBoolSize(8, urgent_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Writes fields in ascending number with the same skip tests as getSerializedSize, so the output
   * length equals the cached size.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {

    if (!fromUser_.isEmpty()) {
      output.writeString(1, getFromUser());
    }
    if (!toUser_.isEmpty()) {
      output.writeString(2, getToUser());
    }
    if (!msgId_.isEmpty()) {
      output.writeString(3, getMsgId());
    }
    if (contentType_ != ContentType.UNKNOWN.getNumber()) {
      output.writeEnum(4, contentType_);
    }
    if (sequence_ != 0) {
      output.writeInt32(5, sequence_);
    }
    if (!body_.isEmpty()) {
      output.writeString(6, getBody());
    }
    if (!extra_.isEmpty()) {
      output.writeString(7, getExtra());
    }
    if (urgent_ != false) {
      output.writeBool(8, urgent_);
    }
  }


}
