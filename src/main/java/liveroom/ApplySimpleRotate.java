/*
 * Holds one protobuf-lite message with two enum fields, stored as raw numbers, and three
 * nested-message fields, stored as references that stay null until set. Callers fill it through
 * the nested Builder. Each Builder setter first copies the instance on write and then calls this
 * class's private setter. Getters hand back each nested type's default instance in place of null.
 * writeTo and getSerializedSize emit only fields that differ from their defaults, and parseFrom
 * reaches dynamicMethod's stream case through the library. One frozen DEFAULT_INSTANCE seeds every
 * builder, every parse and the lazily created parser.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf type {@code ApplySimpleRotate}
 */
public  final class ApplySimpleRotate extends
        GeneratedMessageLite<ApplySimpleRotate, ApplySimpleRotate.Builder> implements
        Whiteboard$ApplySimpleRotateOrBuilder {
    /**
     * Called from NEW_MUTABLE_INSTANCE and from the static initializer. Both enum numbers start at
     * zero and all three message references start null, so a fresh instance holds all defaults.
     */
    private ApplySimpleRotate() {
        layers_ = 0;
        angle_ = 0;
    }

    /**
     * Kept as the enum's wire number rather than the constant, so a number read by
     * MERGE_FROM_STREAM is stored and written back unchanged even if the enum does not define it.
     */
    private int layers_;
    /**
     * <code>.Whiteboard.Layers layers = 1;</code>
     */
    private void setLayers(
            Whiteboard$Layers value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Stores the number only. writeTo later compares it with NONE's number to decide whether
        // field 1 is written at all.
        this.layers_ = value.getNumber();
    }

    private Point2 target_;
    /**
     * <code>.Point2 target = 2;</code>
     */
    public Point2 getTarget() {
        // An unset target reads as the shared Point2 default, but writeTo tests target_ itself. A
        // target never set is therefore omitted, while one explicitly set to a default-valued
        // Point2 is still written.
        return target_ == null ? Point2.getDefaultInstance() : target_;
    }
    /**
     * <code>.Point2 target = 2;</code>
     */
    private void setTarget(Point2 value) {
        if (value == null) {
            throw new NullPointerException();
        }
        target_ = value;
    }

    private int angle_;
    /**
     * <code>.Whiteboard.Angle angle = 3;</code>
     */
    public Whiteboard$Angle getAngle() {
        // forNumber yields null for a number the enum lacks, for example one stored raw by
        // MERGE_FROM_STREAM. That case is reported as UNRECOGNIZED instead of returning null.
        Whiteboard$Angle result = Whiteboard$Angle.forNumber(angle_);
        return result == null ? Whiteboard$Angle.UNRECOGNIZED : result;
    }
    /**
     * <code>.Whiteboard.Angle angle = 3;</code>
     */
    private void setAngle(Whiteboard$Angle value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.angle_ = value.getNumber();
    }

    private Size position_;
    /**
     * <code>.Size position = 4;</code>
     */
    public Size getPosition() {
        return position_ == null ? Size.getDefaultInstance() : position_;
    }
    /**
     * <code>.Size position = 4;</code>
     */
    private void setPosition(Size value) {
        if (value == null) {
            throw new NullPointerException();
        }
        position_ = value;
    }

    private WhiteboardPoint region_;
    /**
     * <code>.WhiteboardPoint region = 5;</code>
     */
    public WhiteboardPoint getRegion() {
        return region_ == null ? WhiteboardPoint.getDefaultInstance() : region_;
    }
    /**
     * <code>.WhiteboardPoint region = 5;</code>
     */
    private void setRegion(WhiteboardPoint value) {
        if (value == null) {
            throw new NullPointerException();
        }
        region_ = value;
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields go out in ascending field-number order. Each enum is skipped when it equals its
        // default constant's number, and each message is skipped only when its reference is null.
        if (layers_ != Whiteboard$Layers.NONE.getNumber()) {
            output.writeEnum(1, layers_);
        }
        if (target_ != null) {
            // writeMessage first writes the nested message's length, taken from that message's
            // getSerializedSize, and then its bytes.
            output.writeMessage(2, getTarget());
        }
        if (angle_ != Whiteboard$Angle.CW_0.getNumber()) {
            output.writeEnum(3, angle_);
        }
        if (position_ != null) {
            output.writeMessage(4, getPosition());
        }
        if (region_ != null) {
            output.writeMessage(5, getRegion());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation, after which the cached
        // total is returned. The sum below must use exactly the same conditions as writeTo, or the
        // cached length would not match the emitted bytes.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (layers_ != Whiteboard$Layers.NONE.getNumber()) {
            // computeEnumSize counts the one-byte tag plus the varint of the number, so a stored
            // number of 2 adds 1 + 1 = 2 bytes.
            size += CodedOutputStream.computeEnumSize(1, layers_);
        }
        if (target_ != null) {
            // computeMessageSize adds the tag, the length varint and the child's own size. For
            // example, a Point2 that serializes to 4 bytes costs 1 + 1 + 4 = 6.
            size += CodedOutputStream.computeMessageSize(2, getTarget());
        }
        if (angle_ != Whiteboard$Angle.CW_0.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, angle_);
        }
        if (position_ != null) {
            size += CodedOutputStream.computeMessageSize(4, getPosition());
        }
        if (region_ != null) {
            size += CodedOutputStream.computeMessageSize(5, getRegion());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static ApplySimpleRotate parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        // The library makes a mutable instance from DEFAULT_INSTANCE and runs MERGE_FROM_STREAM
        // over the bytes. Malformed input surfaces as InvalidProtocolBufferException.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance goes through the NEW_BUILDER case, so every builder
        // starts from all-default fields.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Protobuf type {@code ApplySimpleRotate}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ApplySimpleRotate, Builder> implements
            Whiteboard$ApplySimpleRotateOrBuilder {
        // Construct using ApplySimpleRotate.newBuilder()
        private Builder() {
            // The builder's working instance starts as the shared frozen default. copyOnWrite
            // swaps in a mutable copy before the first change.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.Whiteboard.Layers layers = 1;</code>
         */
        public Builder setLayers(Whiteboard$Layers value) {
            // copyOnWrite must come before the private setter, so that neither the default
            // instance nor a message already returned by build is changed in place.
            copyOnWrite();
            instance.setLayers(value);
            return this;
        }

        /**
         * <code>.Point2 target = 2;</code>
         */
        public Builder setTarget(Point2 value) {
            copyOnWrite();
            instance.setTarget(value);
            return this;
        }

        /**
         * <code>.Whiteboard.Angle angle = 3;</code>
         */
        public Builder setAngle(Whiteboard$Angle value) {
            copyOnWrite();
            instance.setAngle(value);
            return this;
        }

        /**
         * <code>.Size position = 4;</code>
         */
        public Builder setPosition(Size value) {
            copyOnWrite();
            instance.setPosition(value);
            return this;
        }

        /**
         * <code>.WhiteboardPoint region = 5;</code>
         */
        public Builder setRegion(WhiteboardPoint value) {
            copyOnWrite();
            instance.setRegion(value);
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
                return new ApplySimpleRotate();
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
                ApplySimpleRotate other = (ApplySimpleRotate) arg1;
                // The flags mark each side's value as present when it is non-zero. In a merge, a
                // non-zero value in other replaces this one, and a zero in other leaves this one
                // as it is.
                layers_ = visitor.visitInt(layers_ != 0,
                        layers_, other.layers_ != 0, other.layers_);
                // visitMessage merges the two nested messages when both are present; otherwise it
                // keeps whichever one exists.
                target_ = visitor.visitMessage(target_, other.target_);
                angle_ = visitor.visitInt(angle_ != 0,
                        angle_, other.angle_ != 0, other.angle_);
                position_ = visitor.visitMessage(position_, other.position_);
                region_ = visitor.visitMessage(region_, other.region_);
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
                        // readTag returns 0 at the end of input. Every other tag is the field
                        // number shifted left three bits, OR'd with the wire type: 8 is field 1 as
                        // a varint, 18 is field 2 length-delimited, 42 is field 5
                        // length-delimited.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields this switch does not know are skipped. skipField returns
                                // false on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {

                                // Stored without checking the number against the enum, so a number
                                // the enum lacks is kept as read.
                                layers_ = input.readEnum();

                                break;
                            }
                            case 18: {
                                GeneratedMessageLite.Builder subBuilder = null;
                                // If target is already present, from an earlier occurrence in the
                                // stream or a prior merge, the newly read copy is merged into the
                                // old one rather than replacing it. The same pattern is used for
                                // position and region below.
                                if (target_ != null) {
                                    subBuilder = target_.toBuilder();
                                }
                                target_ = input.readMessage(Point2.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(target_);
                                    target_ = (Point2) subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 24: {

                                angle_ = input.readEnum();

                                break;
                            }
                            case 34: {
                                GeneratedMessageLite.Builder subBuilder = null;
                                if (position_ != null) {
                                    subBuilder = position_.toBuilder();
                                }
                                position_ = input.readMessage(Size.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(position_);
                                    position_ = (Size) subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 42: {
                                GeneratedMessageLite.Builder subBuilder = null;
                                if (region_ != null) {
                                    subBuilder = region_.toBuilder();
                                }
                                region_ = input.readMessage(WhiteboardPoint.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(region_);
                                    region_ = (WhiteboardPoint) subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapping in RuntimeException lets the exception leave dynamicMethod,
                        // which declares no checked exceptions. setUnfinishedMessage attaches
                        // whatever was parsed up to the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are first turned into InvalidProtocolBufferException,
                        // so callers see a single exception type either way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // When MERGE_FROM_STREAM's loop finishes, control falls through into this case, so a
            // finished stream merge returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // This is double-checked locking. The volatile field lets the unlocked first read
                // see a fully built parser, and the second check under the class lock stops two
                // threads from each creating one.
                if (PARSER == null) {    synchronized (ApplySimpleRotate.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        // Reached by any method constant that the switch does not handle.
        throw new UnsupportedOperationException();
    }


                    private static final ApplySimpleRotate DEFAULT_INSTANCE;
        static {
        // Built once when the class loads and frozen by makeImmutable before any builder, parse or
        // parser can use it.
        DEFAULT_INSTANCE = new ApplySimpleRotate();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<ApplySimpleRotate> PARSER;
}
