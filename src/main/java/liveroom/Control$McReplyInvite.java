/*
 * Defines a protobuf-lite message with four proto3 fields: text (1), detail (2), timestamp (3) and
 * result (4, a ReplyResult enum). Instances come from Builder, which copies the shared default on
 * first write and then mutates the copy through the private setters, or from parseFrom, where the
 * library parser calls back into dynamicMethod's MERGE_FROM_STREAM branch. writeTo and
 * getSerializedSize skip every field that holds its default, so the two must stay in step whenever
 * a field is added or changed.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Control$McReplyInvite extends GeneratedMessageLite<Control$McReplyInvite, Control$McReplyInvite.Builder> implements Control$McReplyInviteOrBuilder {
    /**
     * Shared empty message; it is made immutable in the static block and used as the template for
     * builders and parsing.
     */
    private static final Control$McReplyInvite DEFAULT_INSTANCE = new Control$McReplyInvite();
    /**
     * Volatile so that the double-checked lazy creation in GET_PARSER publishes the parser to
     * other threads.
     */
    private static volatile Parser<Control$McReplyInvite> PARSER = null;
    private String detail_ = "";
    /**
     * Stores the raw enum number, so an unknown number read from the wire is kept and written back
     * unchanged.
     */
    private int result_;
    private long timestamp_;
    private String text_ = "";

    private Control$McReplyInvite() {
    }

    public String getText() {
        return this.text_;
    }

    
    /**
     * Rejects null with NullPointerException; empty string is the stored default and is not
     * serialized.
     */
    private void setText(String value) {
        if (value != null) {
            this.text_ = value;
            return;
        }
        throw new NullPointerException();
    }

    public String getDetail() {
        return this.detail_;
    }

    
    private void setDetail(String value) {
        if (value != null) {
            this.detail_ = value;
            return;
        }
        throw new NullPointerException();
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    /**
     * Turns an unknown stored number into UNRECOGNIZED instead of null; for example, result_ = 5
     * returns UNRECOGNIZED, while writeTo still emits 5.
     */
    public ReplyResult getResult() {
        ReplyResult result = ReplyResult.forNumber(this.result_);
        return result == null ? ReplyResult.UNRECOGNIZED : result;
    }

    
    /**
     * Stores value.getNumber(); passing UNRECOGNIZED would store -1.
     */
    private void setResult(ReplyResult value) {
        if (value != null) {
            this.result_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    public static Control$McReplyInvite parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Control$McReplyInvite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Each builder starts from a copy of DEFAULT_INSTANCE, so all fields begin at their defaults.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Single dispatch point through which the protobuf-lite runtime requests instances, builders,
     * merging, parsing and the parser.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean done = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Control$McReplyInvite();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            // Merges other into this field by field; each field passes whether this and other hold
            // a non-default value, so an empty string or zero counts as unset.
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                Control$McReplyInvite other = (Control$McReplyInvite) arg1;
                this.text_ = visitor.visitString(!this.text_.isEmpty(), this.text_, !other.text_.isEmpty(), other.text_);
                this.detail_ = visitor.visitString(!this.detail_.isEmpty(), this.detail_, !other.detail_.isEmpty(), other.detail_);
                this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                this.result_ = visitor.visitInt(this.result_ != 0, this.result_, other.result_ != 0, other.result_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // Each tag packs the field number and the wire type as (field << 3) |
                        // type.
                        int tag = input.readTag();
                        // tag 0 marks the end of the input
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // Tag 10 is field 1 with length-delimited type 2; the input must be
                            // valid UTF-8 or parsing fails.
                            this.text_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            this.detail_ = input.readStringRequireUtf8();
                        } else if (tag == 24) {
                            // Tag 24 is field 3 as a varint; tag 32 below is field 4, also a
                            // varint.
                            this.timestamp_ = input.readInt64();
                        } else if (tag == 32) {
                            // Keeps the enum number as read, even if ReplyResult has no constant
                            // for it.
                            this.result_ = input.readEnum();
                        } else if (!input.skipField(tag)) {
                            // Any other tag is skipped so newer fields are tolerated; skipField
                            // returns false only for an end-group tag, which also ends the loop.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps parse failures unchecked and attaches the partly filled message
                        // for inspection.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the lock is taken only while the parser is still unset.
                if (PARSER == null) {
                    synchronized (Control$McReplyInvite.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Freezes the shared default before any builder or parser can use it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    public int getSerializedSize() {
        // A cached value other than -1 is returned directly; the size is computed only once per
        // instance.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (!this.text_.isEmpty()) {
            size2 = 0 + CodedOutputStream.computeStringSize(1, getText());
        }
        if (!this.detail_.isEmpty()) {
            size2 += CodedOutputStream.computeStringSize(2, getDetail());
        }
        long j = this.timestamp_;
        if (j != 0) {
            size2 += CodedOutputStream.computeInt64Size(3, j);
        }
        // Accept is number 0, the proto3 default, so it is left out of both the size and the
        // output.
        if (this.result_ != ReplyResult.Accept.getNumber()) {
            size2 += CodedOutputStream.computeEnumSize(4, this.result_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Must write exactly the fields counted by getSerializedSize, in field-number order.
        if (!this.text_.isEmpty()) {
            output.writeString(1, getText());
        }
        if (!this.detail_.isEmpty()) {
            output.writeString(2, getDetail());
        }
        long j = this.timestamp_;
        if (j != 0) {
            output.writeInt64(3, j);
        }
        if (this.result_ != ReplyResult.Accept.getNumber()) {
            output.writeEnum(4, this.result_);
        }
    }

    /**
     * Builder setters copy the instance before the first change so the shared default or a built
     * message is never modified.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Control$McReplyInvite, Builder> implements Control$McReplyInviteOrBuilder {
        private Builder() {
            super(Control$McReplyInvite.DEFAULT_INSTANCE);
        }

        public Builder setText(String value) {
            copyOnWrite();
            ((Control$McReplyInvite) this.instance).setText(value);
            return this;
        }

        public Builder setDetail(String value) {
            copyOnWrite();
            ((Control$McReplyInvite) this.instance).setDetail(value);
            return this;
        }

        public Builder setResult(ReplyResult value) {
            copyOnWrite();
            ((Control$McReplyInvite) this.instance).setResult(value);
            return this;
        }
    }

    /**
     * Reply outcome for field 4; Accept is 0 and therefore the default when the field is absent.
     */
    public enum ReplyResult implements Internal.EnumLite {
        Accept(0),
        Reject(1),
        UNRECOGNIZED(-1);
        
        public static final int Accept_VALUE = 0;
        public static final int Reject_VALUE = 1;
        private static final Internal.EnumLiteMap<ReplyResult> internalValueMap = new Internal.EnumLiteMap<ReplyResult>() {
            @Override
            public ReplyResult findValueByNumber(int number) {
                return ReplyResult.forNumber(number);
            }
        };
        private final int value;

        ReplyResult(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static ReplyResult valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0 and 1 decode; any other number gives null, which getResult turns into
         * UNRECOGNIZED.
         */
        public static ReplyResult forNumber(int value) {
            if (value == 0) {
                return Accept;
            }
            if (value != 1) {
                return null;
            }
            return Reject;
        }

        public static Internal.EnumLiteMap<ReplyResult> internalGetValueMap() {
            return internalValueMap;
        }
    }
}
