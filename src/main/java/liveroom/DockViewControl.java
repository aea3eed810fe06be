/*
 * Represents one dock control command as a protobuf-lite message: an int32 sequence and a
 * dock-action enum stored as its number. Values are set only through the nested Builder, which
 * copies on write before calling the private setters. writeTo and getSerializedSize leave out a
 * zero sequence and an action equal to Expand's number. parseFrom hands the bytes to
 * dynamicMethod's stream case, and the shared frozen DEFAULT_INSTANCE backs builders and the
 * lazily built parser.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf type {@code DockViewControl}
 */
public  final class DockViewControl extends
        GeneratedMessageLite<DockViewControl, DockViewControl.Builder> implements
        Whiteboard$DockViewControlOrBuilder {
    private DockViewControl() {
        action_ = 0;
    }

    private int sequence_;
    /**
     * <code>int32 sequence = 1;</code>
     */
    public int getSequence() {
        return sequence_;
    }
    /**
     * <code>int32 sequence = 1;</code>
     */
    private void setSequence(int value) {

        // Stored as given. On the wire, zero cannot be told apart from a sequence that was never
        // set.
        sequence_ = value;
    }

    private int action_;
    /**
     * <code>.Whiteboard.DockAction action = 2;</code>
     */
    public Whiteboard$DockAction getAction() {
        // Numbers that DockAction does not define come back as UNRECOGNIZED, never null.
        Whiteboard$DockAction result = Whiteboard$DockAction.forNumber(action_);
        return result == null ? Whiteboard$DockAction.UNRECOGNIZED : result;
    }
    /**
     * <code>.Whiteboard.DockAction action = 2;</code>
     */
    private void setAction(Whiteboard$DockAction value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.action_ = value.getNumber();
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // A zero sequence is not written, and the reader sees 0 either way. A negative sequence
        // takes ten varint bytes.
        if (sequence_ != 0) {
            output.writeInt32(1, sequence_);
        }
        // The action is written only when its number differs from Expand's. A command holding
        // Expand's number therefore emits no field 2 and parses back to the default.
        if (action_ != Whiteboard$DockAction.Expand.getNumber()) {
            output.writeEnum(2, action_);
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // The cached size is reused after the first call. Both sums below must mirror writeTo's
        // conditions exactly.
        if (size != -1) return size;

        size = 0;
        if (sequence_ != 0) {
            // For example, sequence 300 costs one tag byte plus two varint bytes, 3 in total.
            size += CodedOutputStream.computeInt32Size(1, sequence_);
        }
        if (action_ != Whiteboard$DockAction.Expand.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, action_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static DockViewControl parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Protobuf type {@code DockViewControl}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DockViewControl, Builder> implements
            Whiteboard$DockViewControlOrBuilder {
        // Construct using DockViewControl.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.Whiteboard.DockAction action = 2;</code>
         */
        public Builder setAction(Whiteboard$DockAction value) {
            // The builder copies its instance before the first change, so built messages and
            // DEFAULT_INSTANCE stay untouched.
            copyOnWrite();
            instance.setAction(value);
            return this;
        }

        /**
         * <code>int32 sequence = 1;</code>
         */
        public Builder setSequence(int value) {
            copyOnWrite();
            instance.setSequence(value);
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
                return new DockViewControl();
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
                DockViewControl other = (DockViewControl) arg1;
                // Non-zero counts as present. In a merge, a non-zero sequence in other overrides
                // this one, and a zero keeps this one.
                sequence_ = visitor.visitInt(sequence_ != 0,
                        sequence_, other.sequence_ != 0, other.sequence_);
                // Because presence here means a non-zero number, merging an other whose action
                // number is zero never changes this one's action.
                action_ = visitor.visitInt(action_ != 0,
                        action_, other.action_ != 0, other.action_);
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
                        // Tag 8 is field 1 as a varint and tag 16 is field 2 as a varint. Tag 0
                        // ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields this switch does not know are skipped; an end-group tag
                                // makes skipField return false and stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {

                                sequence_ = input.readInt32();
                                break;
                            }
                            case 16: {
                                // Kept raw without checking it against the enum, so getAction can
                                // later report it as UNRECOGNIZED.
                                int rawValue = input.readEnum();

                                action_ = rawValue;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod as RuntimeException wrappers that carry
                        // the partial message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // After the stream loop ends, control falls through to here and returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile field plus a second check under the class lock means the parser is
                // created at most once.
                if (PARSER == null) {    synchronized (DockViewControl.class) {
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


                    private static final DockViewControl DEFAULT_INSTANCE;
        static {
        // Created and frozen during class loading, before any builder or parse can reference it.
        DEFAULT_INSTANCE = new DockViewControl();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<DockViewControl> PARSER;
}
