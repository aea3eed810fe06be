/*
 * Protocol Buffers lite message carrying a token string as field 1, a 64-bit timestamp as field 2
 * and a result enum as field 3. The result is stored as its raw int number, so numbers this code
 * does not know still survive decoding and re-encoding; getResult maps such a number to
 * UNRECOGNIZED. Messages are assembled through McDownSuccessBuilder from newBuilder, encoded by
 * getSerializedSize and writeTo, and decoded by parseFrom through the MERGE_FROM_STREAM branch of
 * dynamicMethod. An empty token, a zero timestamp and a result equal to Control$Result.Success's
 * number are left out when writing.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class McDownSuccess extends GeneratedMessageLite<McDownSuccess, McDownSuccess.McDownSuccessBuilder> implements Control$McDownSuccessOrBuilder {
    /**
     * Immutable default, frozen by the static block; builders copy it and the parser is built from
     * it.
     */
    private static final McDownSuccess defaultInstance = new McDownSuccess();
    private static volatile Parser<McDownSuccess> parser;
    /**
     * Raw enum number, not a Control$Result, so an unknown value read from the wire is kept as is.
     */
    private int result_;
    private long timestamp_;
    private String token_ = "";

    private McDownSuccess() {
    }

    /**
     * The builder begins as a view of the default instance and copies it on the first setter call.
     */
    public static McDownSuccessBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static McDownSuccess parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    /**
     * Stores the constant's number; a null constant throws NullPointerException instead of being
     * stored.
     */
    private void setResult(Control$Result value) {
        if (value != null) {
            this.result_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Zero here means the timestamp is omitted when the message is written.
     */
    private void setTimestamp(long value) {
        this.timestamp_ = value;
    }

    /**
     * Null is refused so token_ stays a string that isEmpty can be called on.
     */
    private void setToken(String value) {
        if (value != null) {
            this.token_ = value;
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public int getSerializedSize() {
        // Returns the stored count when it is not -1, so the fields are counted only once per
        // message.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.token_.isEmpty()) {
            // For field 1, computeStringSize includes the tag, the length varint and the UTF-8
            // bytes; "ab" gives 1 + 1 + 2 = 4.
            size = 0 + CodedOutputStream.computeStringSize(1, getToken());
        }
        // Field 2 uses tag 16, one byte; a timestamp of 300 needs a 2-byte varint, adding 3 bytes.
        long j = this.timestamp_;
        if (j != 0) {
            size += CodedOutputStream.computeInt64Size(2, j);
        }
        // The result is counted only when it differs from Success's number; any other value adds
        // its tag byte plus its number as a varint.
        if (this.result_ != Control$Result.Success.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, this.result_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in number order, each under the same condition used when counting, so
        // the output length equals getSerializedSize.
        if (!this.token_.isEmpty()) {
            output.writeString(1, getToken());
        }
        long j = this.timestamp_;
        if (j != 0) {
            output.writeInt64(2, j);
        }
        if (this.result_ != Control$Result.Success.getNumber()) {
            output.writeEnum(3, this.result_);
        }
    }

    static {
        // After freezing, a builder cannot write into the shared default; it must copy it first.
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new McDownSuccess();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new McDownSuccessBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                McDownSuccess other = (McDownSuccess) arg1;
                // With a merge visitor, token and timestamp are replaced only by non-default
                // values from the other message.
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                // Presence for the result is judged by a non-zero number, and the visitor then
                // chooses between this number and the other message's.
                boolean z = this.result_ != 0;
                int i = this.result_;
                boolean z2 = other.result_ != 0;
                this.result_ = visitor.visitInt(z, i, z2, other.result_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Zero means end of input; 10 is field 1 as a string, 16 is field 2 as a
                        // varint and 24 is field 3 as a varint.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                this.token_ = input.readStringRequireUtf8();
                                continue;
                            } else if (tag == 16) {
                                this.timestamp_ = input.readInt64();
                                continue;
                            } else if (tag == 24) {
                                // readEnum returns the raw number without checking it, so
                                // getResult later decides whether it is known.
                                this.result_ = input.readEnum();
                                continue;
                            } else if (input.skipField(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // The parse error is rethrown unchecked, carrying the message as read so
                        // far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O failures become an InvalidProtocolBufferException first, then
                        // are wrapped the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Only the first caller that finds the parser unset creates it; the second check
                // under the lock stops a racing thread from making another.
                if (parser == null) {
                    synchronized (McDownSuccess.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Shared return for MERGE_FROM_STREAM, which has already filled this instance, and for
        // GET_DEFAULT_INSTANCE.
        return defaultInstance;
    }

    public Control$Result getResult() {
        // forNumber returns null for a number with no constant, and that case is reported as
        // UNRECOGNIZED rather than null.
        Control$Result result = Control$Result.forNumber(this.result_);
        return result == null ? Control$Result.UNRECOGNIZED : result;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public String getToken() {
        return this.token_;
    }

    /**
     * copyOnWrite runs before each private setter so earlier built messages and the default are
     * never changed.
     */
    public static final class McDownSuccessBuilder extends Builder<McDownSuccess, McDownSuccessBuilder> implements Control$McDownSuccessOrBuilder {
        private McDownSuccessBuilder() {
            super(McDownSuccess.defaultInstance);
        }

        public McDownSuccessBuilder setResult(Control$Result value) {
            copyOnWrite();
            ((McDownSuccess) this.instance).setResult(value);
            return this;
        }

        public McDownSuccessBuilder setTimestamp(long value) {
            copyOnWrite();
            ((McDownSuccess) this.instance).setTimestamp(value);
            return this;
        }

        public McDownSuccessBuilder setToken(String value) {
            copyOnWrite();
            ((McDownSuccess) this.instance).setToken(value);
            return this;
        }
    }
}
