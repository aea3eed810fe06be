/*
 * Carries a repeated list of string ids and converts it to and from the protobuf wire format,
 * writing each element as its own field-1 entry. The list starts as an unmodifiable empty list.
 * The builder's addIds and the stream parser both replace it with a mutable copy before their
 * first addition. MAKE_IMMUTABLE freezes the list again, so the shared DEFAULT_INSTANCE keeps its
 * empty list.
 */
package messaging;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

public final class MsgDelivered extends
    GeneratedMessageLite<MsgDelivered, MsgDelivered.MsgDeliveredBuilder> implements
    Message$MsgDeliveredOrBuilder {
  private MsgDelivered() {
    // Starts with the shared empty list, which is not modifiable, so each path that adds must
    // check modifiability and copy first.
    ids_ = emptyProtobufList();
  }
  private Internal.ProtobufList<String> ids_;
  public static MsgDeliveredBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Appends the given values in iteration order after making the list modifiable. Duplicates are
   * kept.
   */
  private void addIds(
      Iterable<String> values) {
    ensureIdsIsMutable();
    AbstractMessageLite.addAll(values, ids_);
  }
  private void ensureIdsIsMutable() {
    // Copies only when needed, so later additions to a list that is already mutable reuse it.
    if (!ids_.isModifiable()) {
      ids_ =
          GeneratedMessageLite.mutableCopy(ids_);
     }
   }
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MsgDelivered();
      }
      case NEW_BUILDER: {
        return new MsgDeliveredBuilder();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list so that any later addition has to go through the copy step instead of
        // changing this list.
        ids_.makeImmutable();
        return null;
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor =
            (GeneratedMessageLite.Visitor) arg0;
        MsgDelivered other = (MsgDelivered) arg1;
        // The list is combined or replaced according to the visitor in use.
        ids_ = visitor.visitList(ids_, other.ids_);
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
              // Tag 10 is field 1 with wire type 2. Each occurrence appends one id, so the order
              // on the wire becomes the list order.
              case 10: {
                String s = input.readStringRequireUtf8();
                if (!ids_.isModifiable()) {
                  ids_ =
                      GeneratedMessageLite.mutableCopy(ids_);
                }
                ids_.add(s);
                break;
              }
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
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
        if (PARSER == null) {
          synchronized (MsgDelivered.class) {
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


  /**
   * Returns the field itself, not a copy.
   */
  public List<String>
      getIdsList() {
    return ids_;
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    {
      // Each element costs its length prefix plus its UTF-8 bytes, excluding the tag.
      int dataSize = 0;
      for (int i = 0; i < ids_.size(); i++) {
        dataSize += CodedOutputStream
            .computeStringSizeNoTag(ids_.get(i));
      }
      size += dataSize;
      // Adds one tag byte per element because tag 10 fits in a single byte. Example: ids "ab" and
      // "xyz" give 3 + 4 = 7 data bytes plus 2 tag bytes, 9 in all.
      size += 1 * getIdsList().size();
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Writes one tagged string per element in list order, matching the per-element sizing above.
    for (int i = 0; i < ids_.size(); i++) {
      output.writeString(1, ids_.get(i));
    }
  }

  public static final class MsgDeliveredBuilder extends
      GeneratedMessageLite.Builder<
        MsgDelivered, MsgDeliveredBuilder> implements
      Message$MsgDeliveredOrBuilder {
    // Construct using MsgDelivered.newBuilder()
    private MsgDeliveredBuilder() {
      super(DEFAULT_INSTANCE);
    }
    public MsgDeliveredBuilder addIds(Iterable<String> values) {
      // copyOnWrite runs first so the append lands on the builder's own instance.
      copyOnWrite();
      ((MsgDelivered) instance).addIds(values);
      return this;
    }
  }
  private static volatile Parser<MsgDelivered> PARSER;
  private static final MsgDelivered DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MsgDelivered();
    DEFAULT_INSTANCE.makeImmutable();
  }
}
