/*
 * Carries a user's name and role, builds them through UserInfoBuilder and moves them to and from
 * the protobuf wire format. The builder's setters call copyOnWrite and then the message's private
 * setters, so a message once built is not changed by later builder calls. writeTo and
 * getSerializedSize leave out an empty name and the UNKNOWN role. Parsing in dynamicMethod's
 * MERGE_FROM_STREAM fills a fresh instance tag by tag, and the immutable DEFAULT_INSTANCE seeds
 * newBuilder, parser and getDefaultInstance.
 */
package messaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf type {@code Control.UserInfo}
 */
public final class Control$UserInfo extends
        GeneratedMessageLite<
                Control$UserInfo, Control$UserInfo.UserInfoBuilder> implements
        // @@protoc_insertion_point(message_implements:Control.UserInfo)
        Control$UserInfoOrBuilder {
    /**
     * Fields start at their wire defaults, an empty name and role 0 (UNKNOWN), so the isEmpty and
     * non-zero checks in serialization never meet null.
     */
    private Control$UserInfo() {
        name_ = "";
        role_ = 0;
    }

    /**
     * Protobuf enum {@code Control.UserInfo.Role}
     */
    public enum Role
            implements Internal.EnumLite {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <pre>
         * 授课老师
         * </pre>
         *
         * <code>Teacher = 1;</code>
         */
        Teacher(1),
        /**
         * <pre>
         * 学员
         * </pre>
         *
         * <code>Student = 2;</code>
         */
        Student(2),
        /**
         * <pre>
         * 家长
         * </pre>
         *
         * <code>Parent = 3;</code>
         */
        Parent(3),
        /**
         * Placeholder for unlisted role numbers. forNumber never returns it, and its getNumber
         * gives -1.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <pre>
         * 授课老师
         * </pre>
         *
         * <code>Teacher = 1;</code>
         */
        public static final int Teacher_VALUE = 1;
        /**
         * <pre>
         * 学员
         * </pre>
         *
         * <code>Student = 2;</code>
         */
        public static final int Student_VALUE = 2;
        /**
         * <pre>
         * 家长
         * </pre>
         *
         * <code>Parent = 3;</code>
         */
        public static final int Parent_VALUE = 3;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Role valueOf(int value) {
            return forNumber(value);
        }

        public static Role forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return Teacher;
                case 2:
                    return Student;
                case 3:
                    return Parent;
                default:
                    // Role numbers other than 0–3 yield null.
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Role>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                Role> internalValueMap =
                new Internal.EnumLiteMap<Role>() {
                    public Role findValueByNumber(int number) {
                        return Role.forNumber(number);
                    }
                };


        private final int value;

        private Role(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:Control.UserInfo.Role)
    }


    /**
     * Never null: the constructor sets it empty, setName rejects null and parsing assigns only the
     * strings it reads.
     */
    private String name_;
    /**
     * <pre>
     * 用户名称
     * </pre>
     *
     * <code>string name = 1;</code>
     */
    public String getName() {
        return name_;
    }
    /**
     * <pre>
     * 用户名称
     * </pre>
     *
     * <code>string name = 1;</code>
     */
    private void setName(String value) {
        // Forces a NullPointerException for null, so name_ keeps the non-null value that writeTo
        // relies on.
        value.getClass();

        name_ = value;
    }

    /**
     * The raw role number. There is no getter here, so it is read only by the serialization, size
     * and merge code.
     */
    private int role_;
    /**
     * <pre>
     * 该用登录角色
     * </pre>
     *
     * <code>.Control.UserInfo.Role role = 2;</code>
     */
    private void setRole(Role value) {
        // Throws NullPointerException on null. Passing UNRECOGNIZED stores -1, which is non-zero
        // and so is then written to the wire.
        role_ = value.getNumber();

    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // An empty name is the default and is left out, so name "" with role UNKNOWN serializes to
        // zero bytes.
        if (!name_.isEmpty()) {
            output.writeString(1, getName());
        }
        if (role_ != Role.UNKNOWN.getNumber()) {
            output.writeEnum(2, role_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // The size is cached, and -1 means not yet computed. Reusing it depends on the builder's
        // copyOnWrite keeping built messages unchanged.
        if (size != -1) return size;

        size = 0;
        if (!name_.isEmpty()) {
            // Example: the name "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
            size += CodedOutputStream
                    .computeStringSize(1, getName());
        }
        if (role_ != Role.UNKNOWN.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, role_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Control$UserInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UserInfoBuilder newBuilder() {
        // Starts from a copy of the default instance, so unset fields keep their defaults.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<Control$UserInfo> parser() {
        // Returns the lazily created parser that the GET_PARSER case builds.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Protobuf type {@code Control.UserInfo}
     */
    public static final class UserInfoBuilder extends
            GeneratedMessageLite.Builder<
                    Control$UserInfo, UserInfoBuilder> implements
            // @@protoc_insertion_point(builder_implements:Control.UserInfo)
            Control$UserInfoOrBuilder {
        // Construct using Control$UserInfo.newBuilder()
        private UserInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 用户名称
         * </pre>
         *
         * <code>string name = 1;</code>
         */
        public UserInfoBuilder setName(String value)
        {
            // copyOnWrite copies the underlying instance first if it may already be shared, so
            // messages built earlier stay unchanged.
            copyOnWrite();
            instance.setName(value);
            return this;
        }

        /**
         * <pre>
         * 该用登录角色
         * </pre>
         *
         * <code>.Control.UserInfo.Role role = 2;</code>
         */
        public UserInfoBuilder setRole(Role value)
        {
            // The same copy-before-write step; a null role fails inside instance.setRole.
            copyOnWrite();
            instance.setRole(value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:Control.UserInfo)
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Control$UserInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new UserInfoBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Control$UserInfo other = (Control$UserInfo) arg1;
                // Pairs each field with a flag for whether it differs from its default, letting
                // the visitor decide which value to keep when merging.
                name_ = visitor.visitString(
                        !name_.isEmpty(), name_,
                        !other.name_.isEmpty(), other.name_);
                role_ = visitor.visitInt(role_ != 0, role_, other.role_ != 0, other.role_);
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
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else {
                            switch (tag) {
                                // Tag 10 is field 1 length-delimited (1<<3|2); tag 16 is field 2
                                // as a varint (2<<3|0).
                                case 10:
                                {
                                    String s = input.readStringRequireUtf8();

                                    name_ = s;
                                    break;
                                }
                                case 16:
                                {
                                    int rawValue = input.readEnum();

                                    // Kept as the raw number, so an unknown role value read here
                                    // is written back unchanged by writeTo.
                                    role_ = rawValue;
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and dropped, and a false result
                                    // from skipField ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors surface as a RuntimeException around an
                        // InvalidProtocolBufferException that carries the partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O errors are converted so the wrapper always holds an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Reached by fall-through once the parse loop ends, returning the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking with a volatile field builds the parser at most once,
                // even under concurrent calls.
                if (PARSER == null) {    synchronized (Control$UserInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Any MethodToInvoke value not handled above is unsupported.
        throw new UnsupportedOperationException();
    }

    // @@protoc_insertion_point(class_scope:Control.UserInfo)
    private static final Control$UserInfo DEFAULT_INSTANCE;

    static {
        // Built and made immutable before the field is assigned; newBuilder, parser and
        // getDefaultInstance all read this instance.
        Control$UserInfo defaultInstance = new Control$UserInfo();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }
    private static volatile Parser<Control$UserInfo> PARSER;

}
