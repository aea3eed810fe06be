/*
 * Represents one dock creation request as a protobuf-lite message: an int32 sequence and a nested
 * Size config that stays null until set. The nested Builder copies the instance on write and then
 * calls the private setters. writeTo and getSerializedSize omit a zero sequence and a null config.
 * Parsing enters dynamicMethod's stream case through parseFrom, where a repeated config field is
 * merged into the earlier one. A frozen DEFAULT_INSTANCE seeds builders and the lazily created
 * parser.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf type {@code DockViewCreate}
 */
public  final class DockViewCreate extends
        GeneratedMessageLite<DockViewCreate, DockViewCreate.Builder> implements
        Whiteboard$DockViewCreateOrBuilder {
    /**
     * Leaves sequence_ at zero and config_ null, which is the state DEFAULT_INSTANCE keeps.
     */
    private DockViewCreate() {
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

        sequence_ = value;
    }

    private Size config_;
    /**
     * <code>.Size config = 2;</code>
     */
    public Size getConfig() {
        // An unset config reads as Size's default instance. Presence is still judged by config_
        // itself, not by what this getter returns.
        return config_ == null ? Size.getDefaultInstance() : config_;
    }
    /**
     * <code>.Size config = 2;</code>
     */
    private void setConfig(Size value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The given Size reference is stored directly, and its presence alone makes field 2 appear
        // in the output.
        config_ = value;
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // A zero sequence produces no bytes, and a negative one takes ten varint bytes.
        if (sequence_ != 0) {
            output.writeInt32(1, sequence_);
        }
        if (config_ != null) {
            // Sent whenever config was set, even to a default-valued Size. Such a config costs 2
            // bytes: one tag byte and a zero length.
            output.writeMessage(2, getConfig());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (sequence_ != 0) {
            // For example, sequence 1 costs one tag byte plus one varint byte, 2 in total.
            size += CodedOutputStream.computeInt32Size(1, sequence_);
        }
        if (config_ != null) {
            // Adds the tag, the length varint and the nested Size's own serialized size.
            size += CodedOutputStream.computeMessageSize(2, getConfig());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static DockViewCreate parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Protobuf type {@code DockViewCreate}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DockViewCreate, Builder> implements
            Whiteboard$DockViewCreateOrBuilder {
        // Construct using DockViewCreate.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>int32 sequence = 1;</code>
         */
        public Builder setSequence(int value) {
            copyOnWrite();
            instance.setSequence(value);
            return this;
        }

        /**
         * <code>.Size config = 2;</code>
         */
        public Builder setConfig(Size value) {
            // Copy on write keeps an already built message from seeing the new config.
            copyOnWrite();
            instance.setConfig(value);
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
                return new DockViewCreate();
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
                DockViewCreate other = (DockViewCreate) arg1;
                sequence_ = visitor.visitInt(sequence_ != 0,
                        sequence_, other.sequence_ != 0, other.sequence_);
                // When both sides hold a config, the two are merged field by field; otherwise
                // whichever exists is kept.
                config_ = visitor.visitMessage(config_, other.config_);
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
                        // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited. Tag
                        // 0 ends the loop, and unknown tags are skipped.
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
                            case 8: {

                                sequence_ = input.readInt32();
                                break;
                            }
                            case 18: {
                                GeneratedMessageLite.Builder subBuilder = null;
                                // A config that is already present, from an earlier field 2 or a
                                // prior merge, absorbs the newly read Size instead of being
                                // replaced by it.
                                if (config_ != null) {
                                    subBuilder = config_.toBuilder();
                                }
                                config_ = input.readMessage(Size.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(config_);
                                    config_ = (Size) subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The wrapping carries the parse error and the partly filled message out
                        // of dynamicMethod.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // The stream case has no return of its own, so a completed parse falls through and
            // returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The lock is held only on the first calls; once the volatile field is set, later
                // calls return without locking.
                if (PARSER == null) {    synchronized (DockViewCreate.class) {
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


                    private static final DockViewCreate DEFAULT_INSTANCE;
        static {
        // Frozen at class load, so the shared default cannot be changed by builders or parsing
        // that start from it.
        DEFAULT_INSTANCE = new DockViewCreate();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<DockViewCreate> PARSER;
}
