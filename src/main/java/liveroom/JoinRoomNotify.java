/*
 * Protocol Buffers lite message that carries one room identifier string as field 1, with a builder
 * for making it and a static parseFrom for reading it back from bytes. Callers get a builder from
 * newBuilder, which starts from the frozen shared default instance and copies it before any setter
 * changes a field. Outgoing data flows through getSerializedSize and writeTo, and incoming bytes
 * are read by the MERGE_FROM_STREAM branch of dynamicMethod. Both directions treat an empty room
 * id as the default: it is left off the wire and is what a reader sees when the field is absent.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class JoinRoomNotify extends GeneratedMessageLite<JoinRoomNotify, JoinRoomNotify.JoinRoomNotifyBuilder> implements Control$JoinRoomNotifyOrBuilder {
    /**
     * Shared empty message, frozen by the static block below; it is the template for builders, for
     * parseFrom and for the parser made in GET_PARSER.
     */
    private static final JoinRoomNotify defaultInstance = new JoinRoomNotify();
    /**
     * Built lazily under the class lock in GET_PARSER; volatile, so a thread that reads a non-null
     * value also sees a fully built parser.
     */
    private static volatile Parser<JoinRoomNotify> parser;
    /**
     * Starts as the empty string, which is also the value that is never written out.
     */
    private String roomId_ = "";

    private JoinRoomNotify() {
    }

    public static JoinRoomNotifyBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * The library fills a fresh instance taken from the default instance through dynamicMethod;
     * malformed bytes end in InvalidProtocolBufferException.
     */
    public static JoinRoomNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    /**
     * Reachable only through the builder. A null is rejected so roomId_ is never null, which the
     * isEmpty calls in serialization depend on.
     */
    private void setRoomId(String value) {
        if (value != null) {
            this.roomId_ = value;
            return;
        }
        throw new NullPointerException();
    }

    public String getRoomId() {
        return this.roomId_;
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means not yet computed; once stored, the size is returned without
        // recounting.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // An empty id adds nothing, so a default message is zero bytes; an id of "abc" costs 1 tag
        // byte plus 1 length byte plus 3 data bytes, 5 in all.
        if (!this.roomId_.isEmpty()) {
            size = 0 + CodedOutputStream.computeStringSize(1, getRoomId());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Uses the same empty check as getSerializedSize, so the bytes written match the size
        // reported.
        if (!this.roomId_.isEmpty()) {
            output.writeString(1, getRoomId());
        }
    }

    static {
        // Freezing the default forces builders to copy it before a setter writes, so the shared
        // instance keeps its empty value.
        defaultInstance.makeImmutable();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new JoinRoomNotify();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new JoinRoomNotifyBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                JoinRoomNotify other = (JoinRoomNotify) arg1;
                // With a merge visitor, the other message's room id replaces this one only when it
                // is non-empty; an empty one leaves this value as it was.
                this.roomId_ = visitor.visitString(!this.roomId_.isEmpty(), this.roomId_, !other.roomId_.isEmpty(), other.roomId_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag of 0 means the input is used up; tag 10 is field 1 with wire type
                        // 2 (1 << 3 | 2), a length-delimited string.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                // Bytes that are not valid UTF-8 throw
                                // InvalidProtocolBufferException, handled below.
                                this.roomId_ = input.readStringRequireUtf8();
                                continue;
                            }
                            // Unknown fields are skipped and reading goes on; skipField returns
                            // false on an end-group tag, which ends the loop just as a zero tag
                            // does.
                            if (input.skipField(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw the checked exception, so it is wrapped, with
                        // the partly read message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Other I/O errors become the same wrapped protobuf exception, with the
                        // partly read message attached.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Checked once without the lock and again inside it, so racing threads still
                // create only one parser.
                if (parser == null) {
                    synchronized (JoinRoomNotify.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached after MERGE_FROM_STREAM, which has filled this instance in place, and for
        // GET_DEFAULT_INSTANCE.
        return defaultInstance;
    }

    /**
     * Each setter calls copyOnWrite first, so the builder changes its own copy and never the
     * default instance or a message it has already built.
     */
    public static final class JoinRoomNotifyBuilder extends Builder<JoinRoomNotify, JoinRoomNotifyBuilder> implements Control$JoinRoomNotifyOrBuilder {
        private JoinRoomNotifyBuilder() {
            super(JoinRoomNotify.defaultInstance);
        }

        public JoinRoomNotifyBuilder setRoomId(String value) {
            copyOnWrite();
            ((JoinRoomNotify) this.instance).setRoomId(value);
            return this;
        }
    }
}
