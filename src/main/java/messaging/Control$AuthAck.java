/*
 * Holds an authentication reply made of a result enum and two strings, session id and device name,
 * and moves it to and from the protobuf wire format. writeTo and getSerializedSize skip each field
 * that still has its default (Succ or an empty string), so both must test the same conditions.
 * Parsing goes through dynamicMethod's MERGE_FROM_STREAM, which fills a fresh mutable instance tag
 * by tag. The shared immutable DEFAULT_INSTANCE seeds the builder, the parser and default lookups.
 */
package messaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Protobuf type {@code Control.AuthAck}
 */
public final class Control$AuthAck extends
        com.google.protobuf.GeneratedMessageLite<
                Control$AuthAck, Control$AuthAck.AuthAckBuilder> implements
        // @@protoc_insertion_point(message_implements:Control.AuthAck)
        Control$AuthAckOrBuilder {
    /**
     * Strings start empty rather than null, so writeTo and getSerializedSize can call isEmpty
     * without a null check. result_ starts at 0, which is Succ.
     */
    private Control$AuthAck() {
        sessionId_ = "";
        deviceName_ = "";
    }

    /**
     * Protobuf enum {@code Control.AuthAck.Result}
     */
    public enum Result
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>Succ = 0;</code>
         */
        Succ(0),
        /**
         * <code>Fail = 1;</code>
         */
        Fail(1),
        /**
         * Stands in for result numbers other than 0 and 1. getResult returns it; forNumber does
         * not.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>Succ = 0;</code>
         */
        public static final int Succ_VALUE = 0;
        /**
         * <code>Fail = 1;</code>
         */
        public static final int Fail_VALUE = 1;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Result valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0 and 1 decode; for example, 2 returns null.
         */
        public static Result forNumber(int value) {
            switch (value) {
                case 0:
                    return Succ;
                case 1:
                    return Fail;
                default:
                    return null;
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

        // @@protoc_insertion_point(enum_scope:Control.AuthAck.Result)
    }


    /**
     * Kept as the raw wire number, so an unknown value read off the wire is stored as is;
     * getResult decodes it on demand.
     */
    private int result_;

    /**
     * <pre>
     * 认证结果
     * </pre>
     *
     * <code>.Control.AuthAck.Result result = 1;</code>
     */
    public Result getResult() {
        // Example: a result_ of 5 has no constant, so forNumber gives null and the caller sees
        // UNRECOGNIZED instead.
        Result result = Result.forNumber(result_);
        return result == null ? Result.UNRECOGNIZED : result;
    }

    private java.lang.String sessionId_;
    /**
     * <code>string session_id = 2;</code>
     */
    public java.lang.String getSessionId() {
        return sessionId_;
    }

    private java.lang.String deviceName_;
    /**
     * <code>string device_name = 3;</code>
     */
    public java.lang.String getDeviceName() {
        return deviceName_;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Succ is 0, the default, so a successful reply with empty strings writes zero bytes.
        if (result_ != Result.Succ.getNumber()) {
            output.writeEnum(1, result_);
        }
        if (!sessionId_.isEmpty()) {
            output.writeString(2, getSessionId());
        }
        if (!deviceName_.isEmpty()) {
            output.writeString(3, getDeviceName());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks the size as not yet computed. Any other value is reused as is, so fields must
        // not change after the first call.
        if (size != -1) return size;

        size = 0;
        if (result_ != Result.Succ.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, result_);
        }
        if (!sessionId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getSessionId());
        }
        if (!deviceName_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getDeviceName());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Control$AuthAck parseFrom(
            byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Decodes a whole byte array starting from the default instance. Malformed input raises
        // InvalidProtocolBufferException.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @java.lang.Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Control$AuthAck();
            }
            // Answers with the default instance, a non-null value, rather than a Boolean.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new AuthAckBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Control$AuthAck other = (Control$AuthAck) arg1;
                // Each field is paired with a flag saying whether it differs from its default (0
                // or empty). This lets the visitor tell a set field from an unset one.
                result_ = visitor.visitInt(result_ != 0, result_, other.result_ != 0, other.result_);
                sessionId_ = visitor.visitString(
                        !sessionId_.isEmpty(), sessionId_,
                        !other.sessionId_.isEmpty(), other.sessionId_);
                deviceName_ = visitor.visitString(
                        !deviceName_.isEmpty(), deviceName_,
                        !other.deviceName_.isEmpty(), other.deviceName_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else {
                            switch (tag) {
                                // A tag is the field number shifted left three bits, plus the wire
                                // type. So 8 is field 1 as a varint (1<<3|0), 18 is field 2
                                // length-delimited (2<<3|2), and 26 is field 3 length-delimited
                                // (3<<3|2).
                                case 8:
                                    {
                                        int rawValue = input.readEnum();

                                        // Stored unchecked, so an unknown result number is kept
                                        // and later shows up as UNRECOGNIZED.
                                        result_ = rawValue;
                                        break;
                                    }
                                case 18:
                                    {
                                        // Invalid UTF-8 throws InvalidProtocolBufferException,
                                        // which is caught below.
                                        String s = input.readStringRequireUtf8();

                                        sessionId_ = s;
                                        break;
                                    }
                                case 26:
                                    {
                                        String s = input.readStringRequireUtf8();

                                        deviceName_ = s;
                                        break;
                                    }
                                default: {
                                    // Unknown fields are skipped and not kept, so they are absent
                                    // when the message is written again. skipField returning false
                                    // stops parsing.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod as a RuntimeException wrapping the
                        // exception, with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Other I/O errors are first turned into InvalidProtocolBufferException,
                        // so the wrapper always holds that one type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return statement, so once its loop ends it falls through to
            // here and returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class, with PARSER volatile, creates the parser
                // once even when threads race.
                if (PARSER == null) {    synchronized (Control$AuthAck.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Any other MethodToInvoke value is unsupported.
        throw new UnsupportedOperationException();
    }

    /**
     * Protobuf type {@code Control.AuthAck}
     */
    public static final class AuthAckBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Control$AuthAck, AuthAckBuilder> implements
            // @@protoc_insertion_point(builder_implements:Control.AuthAck)
            Control$AuthAckOrBuilder {
        /**
         * Private; it is reached through dynamicMethod's NEW_BUILDER case.
         */
        private AuthAckBuilder() {
            super(DEFAULT_INSTANCE);
        }

        // @@protoc_insertion_point(builder_scope:Control.AuthAck)
    }

    static {
        // The default instance is made immutable before it is published, since the parser, the
        // builder and default lookups all share it.
        Control$AuthAck defaultInstance = new Control$AuthAck();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }

    private static final Control$AuthAck DEFAULT_INSTANCE;
    // @@protoc_insertion_point(class_scope:Control.AuthAck)
    private static volatile com.google.protobuf.Parser<Control$AuthAck> PARSER;

}
