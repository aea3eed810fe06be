/*
 * Carries one board operation as a protobuf-lite message: an int32 index, an operation-type enum
 * kept as its raw number, and a bytes payload. The payload starts as the empty ByteString, never
 * null. The nested Builder copies the instance on write and then calls the private setters.
 * writeTo and getSerializedSize skip every field equal to its default, and parseFrom sends the
 * bytes into dynamicMethod's stream case. A frozen DEFAULT_INSTANCE seeds builders, parsing and
 * the lazily created parser.
 */
package liveroom;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf type {@code BoardOps}
 */
public  final class BoardOps extends
        GeneratedMessageLite<BoardOps, BoardOps.Builder> implements
        Whiteboard$BoardOpsOrBuilder {
    private BoardOps() {
        // Starting from the empty ByteString keeps payload_ non-null, so getPayload and the
        // isEmpty checks need no null test. setPayload keeps this invariant by rejecting null.
        payload_ = com.google.protobuf.ByteString.EMPTY;
        type_ = 0;
    }

    private ByteString payload_;
    /**
     * <code>bytes payload = 4;</code>
     */
    public  ByteString getPayload() {
        return payload_;
    }
    /**
     * <code>bytes payload = 4;</code>
     */
    private void setPayload(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }

        payload_ = value;
    }

    private int index_;
    /**
     * <code>int32 index = 2;</code>
     */
    public int getIndex() {
        return index_;
    }
    /**
     * <code>int32 index = 2;</code>
     */
    private void setIndex(int value) {

        // Any int32 is accepted as given, negatives included.
        index_ = value;
    }

    private int type_;
    /**
     * <code>.Whiteboard.OpsType type = 3;</code>
     */
    public Whiteboard$OpsType getType() {
        // A stored number that OpsType does not define, such as one kept raw during parsing, is
        // reported as UNRECOGNIZED rather than null.
        Whiteboard$OpsType result = Whiteboard$OpsType.forNumber(type_);
        return result == null ? Whiteboard$OpsType.UNRECOGNIZED : result;
    }
    /**
     * <code>.Whiteboard.OpsType type = 3;</code>
     */
    private void setType(Whiteboard$OpsType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.type_ = value.getNumber();
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending number order (2, 3, 4) even though payload is declared
        // first. A negative index is sign-extended and takes ten varint bytes.
        if (index_ != 0) {
            output.writeInt32(2, index_);
        }
        if (type_ != Whiteboard$OpsType.Ops_Undefined.getNumber()) {
            output.writeEnum(3, type_);
        }
        // An empty payload is omitted, so reading the message back yields the default empty
        // ByteString.
        if (!payload_.isEmpty()) {
            output.writeBytes(4, payload_);
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (index_ != 0) {
            // For example, index 5 costs one tag byte plus one varint byte, 2 in total, while
            // index -1 costs 1 + 10 = 11.
            size += CodedOutputStream.computeInt32Size(2, index_);
        }
        if (type_ != Whiteboard$OpsType.Ops_Undefined.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, type_);
        }
        if (!payload_.isEmpty()) {
            // Counts the tag, the length varint and the bytes themselves, so a 200-byte payload
            // adds 1 + 2 + 200 = 203.
            size += CodedOutputStream.computeBytesSize(4, payload_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static BoardOps parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Protobuf type {@code BoardOps}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    BoardOps, Builder> implements
            Whiteboard$BoardOpsOrBuilder {
        // Construct using BoardOps.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>bytes payload = 4;</code>
         */
        public Builder setPayload(ByteString value) {
            // copyOnWrite runs first, so the change lands on the builder's private copy and never
            // on a message already built.
            copyOnWrite();
            instance.setPayload(value);
            return this;
        }

        /**
         * <code>int32 index = 2;</code>
         */
        public Builder setIndex(int value) {
            copyOnWrite();
            instance.setIndex(value);
            return this;
        }

        /**
         * <code>.Whiteboard.OpsType type = 3;</code>
         */
        public Builder setType(Whiteboard$OpsType value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BoardOps();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                BoardOps other = (BoardOps) arg1;
                index_ = visitor.visitInt(index_ != 0,
                        index_, other.index_ != 0, other.index_);
                type_ = visitor.visitInt(type_ != 0,
                        type_, other.type_ != 0, other.type_);
                // Presence for bytes is tested by reference against the shared ByteString.EMPTY
                // constant. In a merge, other's payload replaces this one unless other still holds
                // that constant.
                payload_ = visitor.visitByteString(payload_ != ByteString.EMPTY,
                        payload_, other.payload_ != ByteString.EMPTY, other.payload_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags here are 16 for field 2 as a varint, 24 for field 3 as a varint and
                        // 34 for field 4 length-delimited; 0 marks the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 16: {

                                index_ = input.readInt32();
                                break;
                            }
                            case 24: {
                                // The raw number is kept even when the enum lacks it, and getType
                                // later reports such a number as UNRECOGNIZED.
                                int rawValue = input.readEnum();

                                type_ = rawValue;
                                break;
                            }
                            case 34: {

                                // A later occurrence of field 4 replaces the earlier bytes instead
                                // of appending to them.
                                payload_ = input.readBytes();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The wrapper carries the checked exception out of dynamicMethod, together
                        // with the partly parsed message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // A finished stream merge falls through into this case and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The second null check, made under the class lock, keeps concurrent first calls
                // from each building a parser.
                if (PARSER == null) {    synchronized (BoardOps.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


                    private static final BoardOps DEFAULT_INSTANCE;
        static {
        // Frozen before first use, so the builders and the parser that start from it cannot alter
        // it.
        DEFAULT_INSTANCE = new BoardOps();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<BoardOps> PARSER;
}
