/*
 * Protocol Buffers lite message holding an address string as field 1, a token string as field 2
 * and a 64-bit timestamp as field 3, with the same wire layout as McDown. It is built with
 * McInviteCancelBuilder from newBuilder, whose setters copy the frozen default instance before
 * changing anything. getSerializedSize counts the encoded bytes and caches the count, writeTo
 * emits the same fields under the same conditions, and parseFrom reads bytes back through the
 * MERGE_FROM_STREAM branch of dynamicMethod. Fields at their default, empty or zero, are never
 * written and come back as that default when decoded.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class McInviteCancel extends GeneratedMessageLite<McInviteCancel, McInviteCancel.McInviteCancelBuilder> implements Control$McInviteCancelOrBuilder {
    /**
     * Empty, frozen template shared by newBuilder, parseFrom and the lazily made parser.
     */
    private static final McInviteCancel defaultInstance = new McInviteCancel();
    /**
     * Written once in GET_PARSER while the class lock is held; volatile makes the unlocked read
     * see it fully constructed.
     */
    private static volatile Parser<McInviteCancel> parser;
    private String address_ = "";
    private long timestamp_;
    private String token_ = "";

    private McInviteCancel() {
    }

    public static McInviteCancelBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static McInviteCancel parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    /**
     * Private setter used only by the builder; null throws, so token_ always stays a string.
     */
    private void setToken(String value) {
        if (value != null) {
            this.token_ = value;
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Stores any long as is; only a non-zero value is written out.
     */
    private void setTimestamp(long value) {
        this.timestamp_ = value;
    }

    /**
     * Refusing null keeps address_ usable by the isEmpty checks in encoding and merging.
     */
    private void setAddress(String value) {
        if (value != null) {
            this.address_ = value;
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public int getSerializedSize() {
        // A cached count other than -1 is returned at once, skipping the field checks.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // An address of "host" costs 6 bytes: 1 tag byte, 1 length byte and 4 data bytes.
        if (!this.address_.isEmpty()) {
            size = 0 + CodedOutputStream.computeStringSize(1, getAddress());
        }
        if (!this.token_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getToken());
        }
        long j = this.timestamp_;
        // Zero adds nothing; a negative timestamp is sign-extended to 10 varint bytes plus its
        // 1-byte tag.
        if (j != 0) {
            size += CodedOutputStream.computeInt64Size(3, j);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Uses the same non-default tests as getSerializedSize, keeping the written length equal
        // to the cached size.
        if (!this.address_.isEmpty()) {
            output.writeString(1, getAddress());
        }
        if (!this.token_.isEmpty()) {
            output.writeString(2, getToken());
        }
        long j = this.timestamp_;
        if (j != 0) {
            output.writeInt64(3, j);
        }
    }

    static {
        // Freezes the template so a builder's first setter works on a copy.
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new McInviteCancel();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new McInviteCancelBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                McInviteCancel other = (McInviteCancel) arg1;
                // With a merge visitor, fields from the other message replace these only when they
                // are non-empty or non-zero.
                this.address_ = visitor.visitString(!this.address_.isEmpty(), this.address_, !other.address_.isEmpty(), other.address_);
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A zero tag means the input is exhausted. 10 and 18 are fields 1 and 2 as
                        // strings, and 24 is field 3 as a varint.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException.
                                this.address_ = input.readStringRequireUtf8();
                                continue;
                            } else if (tag == 18) {
                                this.token_ = input.readStringRequireUtf8();
                                continue;
                            } else if (tag == 24) {
                                this.timestamp_ = input.readInt64();
                                continue;
                            } else if (input.skipField(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked with the partly decoded message attached, because
                        // dynamicMethod cannot declare the checked type.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O errors are converted to a protobuf exception before being
                        // wrapped the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The lock is taken only while the parser is unset, and the check is repeated
                // inside it so that a single instance is created.
                if (parser == null) {
                    synchronized (McInviteCancel.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Both MERGE_FROM_STREAM, which has filled this instance in place, and
        // GET_DEFAULT_INSTANCE break to here.
        return defaultInstance;
    }

    public String getToken() {
        return this.token_;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public String getAddress() {
        return this.address_;
    }

    /**
     * Each setter first runs copyOnWrite so the builder writes to its own instance, leaving built
     * messages and the default unchanged.
     */
    public static final class McInviteCancelBuilder extends Builder<McInviteCancel, McInviteCancelBuilder> implements Control$McInviteCancelOrBuilder {
        private McInviteCancelBuilder() {
            super(McInviteCancel.defaultInstance);
        }

        public McInviteCancelBuilder setToken(String value) {
            copyOnWrite();
            ((McInviteCancel) this.instance).setToken(value);
            return this;
        }

        public McInviteCancelBuilder setTimestamp(long value) {
            copyOnWrite();
            ((McInviteCancel) this.instance).setTimestamp(value);
            return this;
        }

        public McInviteCancelBuilder setAddress(String value) {
            copyOnWrite();
            ((McInviteCancel) this.instance).setAddress(value);
            return this;
        }
    }
}
