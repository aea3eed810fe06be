/*
 * Protocol Buffers lite message with three fields: an address string as field 1, a token string as
 * field 2 and a 64-bit timestamp as field 3. A caller fills it through McDownBuilder, obtained
 * from newBuilder, whose setters copy the frozen default instance before writing. Encoding is
 * split between getSerializedSize, which counts the bytes once and caches the count, and writeTo,
 * which emits the fields in field order. Decoding runs through parseFrom into the
 * MERGE_FROM_STREAM branch of dynamicMethod. Any field still at its default (empty string or zero)
 * is left off the wire and reads back as that default.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class McDown extends GeneratedMessageLite<McDown, McDown.McDownBuilder> implements Control$McDownOrBuilder {
    /**
     * Frozen shared instance with empty strings and a zero timestamp; builders and the parser
     * start from it.
     */
    private static final McDown defaultInstance = new McDown();
    /**
     * Set once inside GET_PARSER under the class lock; volatile so the unlocked first check sees a
     * complete object.
     */
    private static volatile Parser<McDown> parser;
    private String address_ = "";
    private long timestamp_;
    private String token_ = "";

    private McDown() {
    }

    public static McDownBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static McDown parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    /**
     * Private so that only the builder can change a field. Null is rejected, keeping token_
     * non-null for the isEmpty checks.
     */
    private void setToken(String value) {
        if (value != null) {
            this.token_ = value;
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Any long is accepted; zero is the same as leaving the field unset, because zero is never
     * written.
     */
    private void setTimestamp(long value) {
        this.timestamp_ = value;
    }

    /**
     * Rejects null, which keeps address_ safe to call isEmpty on during encoding and merging.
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
        // The cached count is -1 until the first call; later calls return it directly.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Fields are counted only when not at their default, in the same order and with the same
        // tests as writeTo, so the two agree.
        if (!this.address_.isEmpty()) {
            size = 0 + CodedOutputStream.computeStringSize(1, getAddress());
        }
        if (!this.token_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getToken());
        }
        // A timestamp of 1 adds 2 bytes (tag and a one-byte varint); a negative timestamp takes 10
        // varint bytes, so it adds 11.
        long j = this.timestamp_;
        if (j != 0) {
            size += CodedOutputStream.computeInt64Size(3, j);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes fields 1, 2 and 3 in order, skipping any that still hold the default.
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
        // Makes the default immutable, so builders must copy it before changing a field.
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new McDown();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new McDownBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                McDown other = (McDown) arg1;
                // With a merge visitor, each field takes the other message's value only where that
                // value is non-default; an empty string or zero timestamp in the other message
                // leaves this field as it was.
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
                        // Zero ends the loop; 10 and 18 are fields 1 and 2 as length-delimited
                        // strings, and 24 is field 3 as a varint (3 << 3 | 0).
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                this.address_ = input.readStringRequireUtf8();
                                continue;
                            } else if (tag == 18) {
                                this.token_ = input.readStringRequireUtf8();
                                continue;
                            } else if (tag == 24) {
                                // If the same field appears more than once, the last value read is
                                // the one kept.
                                this.timestamp_ = input.readInt64();
                                continue;
                            } else if (input.skipField(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // The checked parse error is wrapped in an unchecked one with the partly
                        // filled message attached, since dynamicMethod declares no checked
                        // exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Other I/O failures are wrapped the same way, keeping their message text.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked creation: the lock is taken only while the parser is still unset.
                if (parser == null) {
                    synchronized (McDown.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // MERGE_FROM_STREAM, after filling this instance, and GET_DEFAULT_INSTANCE both end here.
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
     * Every setter calls copyOnWrite before delegating to the message's private setter, so a
     * message already built is unaffected by later calls.
     */
    public static final class McDownBuilder extends Builder<McDown, McDownBuilder> implements Control$McDownOrBuilder {
        private McDownBuilder() {
            super(McDown.defaultInstance);
        }

        public McDownBuilder setToken(String value) {
            copyOnWrite();
            ((McDown) this.instance).setToken(value);
            return this;
        }

        public McDownBuilder setTimestamp(long value) {
            copyOnWrite();
            ((McDown) this.instance).setTimestamp(value);
            return this;
        }

        public McDownBuilder setAddress(String value) {
            copyOnWrite();
            ((McDown) this.instance).setAddress(value);
            return this;
        }
    }
}
