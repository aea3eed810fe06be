/*
 * Holds one whiteboard image as raw bytes, together with its layer, position, size and image
 * format, and converts it to and from the protocol buffer wire format through the lite runtime.
 * Callers build instances with Builder, whose setters copy the shared immutable default before the
 * first change and then call the private setters. Parsing runs through the MERGE_FROM_STREAM
 * branch of dynamicMethod. writeTo and getSerializedSize walk the same five fields in field-number
 * order and skip each one left at its default. A null submessage field marks it unset, and the
 * getters hide that null behind default instances.
 */
package liveroom;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class DrawImage2 extends GeneratedMessageLite<DrawImage2, DrawImage2.Builder> implements Whiteboard$DrawImageOrBuilder {
    /**
     * Shared empty instance, frozen in the static block; fromBytes, newBuilder and Builder all
     * start from it.
     */
    private static final DrawImage2 DEFAULT_INSTANCE;
    /**
     * Created lazily in GET_PARSER; volatile so that the double-checked lock there hands other
     * threads a fully built parser.
     */
    private static volatile Parser<DrawImage2> PARSER = null;
    private ByteString data_;
    /**
     * Kept as a raw int rather than the enum, so a number with no matching constant survives a
     * parse and is written back unchanged.
     */
    private int layers_;
    private Point2 position_;
    private Size size_;
    private int type_;

    private DrawImage2() {
        // Starts as the shared empty ByteString; VISIT compares against it by reference, and
        // writeTo skips the field while it is empty.
        this.data_ = ByteString.EMPTY;
    }

    public static DrawImage2 fromBytes(byte[] deserializeFrom) throws InvalidProtocolBufferException {
        // Merges the whole array into a new instance derived from the default; malformed input
        // surfaces as the declared InvalidProtocolBufferException.
        return (DrawImage2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, deserializeFrom);
    }

    public ByteString getData() {
        return this.data_;
    }

    public Whiteboard$Layers getLayers() {
        // forNumber yields null for a number without a constant; UNRECOGNIZED is returned in that
        // case so callers never receive null.
        Whiteboard$Layers result = Whiteboard$Layers.forNumber(this.layers_);
        return result == null ? Whiteboard$Layers.UNRECOGNIZED : result;
    }

    public Point2 getPosition() {
        Point2 point2 = this.position_;
        // Null means position was never set or read; the default Point2 lets callers chain
        // getters, while writeTo tests the raw field and leaves it out.
        return point2 == null ? Point2.getDefaultInstance() : point2;
    }

    public Size getSize() {
        Size size = this.size_;
        return size == null ? Size.getDefaultInstance() : size;
    }

    public Whiteboard$ImageType getType() {
        Whiteboard$ImageType result = Whiteboard$ImageType.forNumber(this.type_);
        return result == null ? Whiteboard$ImageType.UNRECOGNIZED : result;
    }

    private void setData(ByteString value) {
        // getClass() throws NullPointerException on a null argument before the field is touched.
        value.getClass();
        this.data_ = value;
    }

    private void setLayers(Whiteboard$Layers value) {
        value.getClass();
        this.layers_ = value.getNumber();
    }

    private void setPosition(Point2 value) {
        value.getClass();
        this.position_ = value;
    }

    private void setSize(Size value) {
        value.getClass();
        this.size_ = value;
    }

    private void setType(Whiteboard$ImageType value) {
        value.getClass();
        this.type_ = value.getNumber();
    }

    public static Builder newBuilder() {
        // toBuilder on the default yields a Builder that wraps it; the first setter's copyOnWrite
        // swaps in a mutable copy, so the shared default is never changed.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DrawImage2, Builder> implements Whiteboard$DrawImageOrBuilder {
        private Builder() {
            super(DrawImage2.DEFAULT_INSTANCE);
        }

        public Builder setLayers(Whiteboard$Layers value) {
            // Must run before the change: it gives the builder its own instance, so a message
            // already returned by build() or the shared default is not altered.
            copyOnWrite();
            ((DrawImage2) this.instance).setLayers(value);
            return this;
        }

        public Builder setPosition(Point2 value) {
            copyOnWrite();
            ((DrawImage2) this.instance).setPosition(value);
            return this;
        }

        public Builder setSize(Size value) {
            copyOnWrite();
            ((DrawImage2) this.instance).setSize(value);
            return this;
        }

        public Builder setType(Whiteboard$ImageType value) {
            copyOnWrite();
            ((DrawImage2) this.instance).setType(value);
            return this;
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            ((DrawImage2) this.instance).setData(value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Single entry point through which the lite runtime asks for the per-type operations; it
        // declares no checked exceptions, which is why the parse branch below wraps them.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DrawImage2();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DrawImage2 other = (DrawImage2) arg1;
                // With the merge visitor, a non-zero value in other overwrites this one, and a
                // zero in other keeps the current value.
                this.layers_ = visitor.visitInt(this.layers_ != 0, this.layers_, other.layers_ != 0, other.layers_);
                // When both sides hold a position, the two are merged field by field rather than
                // one replacing the other.
                this.position_ = (Point2) visitor.visitMessage(this.position_, other.position_);
                this.size_ = (Size) visitor.visitMessage(this.size_, other.size_);
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                this.data_ = visitor.visitByteString(this.data_ != ByteString.EMPTY, this.data_, other.data_ != ByteString.EMPTY, other.data_);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. A
                            // repeated occurrence overwrites the earlier value.
                            this.layers_ = input.readEnum();
                        } else if (tag == 18) {
                            // Tag 18 is field 2, length-delimited (2 << 3 | 2). If a position is
                            // already present, the newly read one is merged into it, so fields
                            // from both occurrences are kept.
                            Point2.Builder subBuilder = null;
                            if (this.position_ != null) {
                                subBuilder = this.position_.toBuilder();
                            }
                            Point2 point2 = (Point2) input.readMessage(Point2.parser(), extensionRegistryLite);
                            this.position_ = point2;
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(point2);
                                this.position_ = subBuilder.buildPartial();
                            }
                        } else if (tag == 26) {
                            // Tag 26 is field 3, length-delimited (3 << 3 | 2), merged into any
                            // existing size the same way as position.
                            Size.Builder subBuilder2 = null;
                            if (this.size_ != null) {
                                subBuilder2 = this.size_.toBuilder();
                            }
                            Size size = (Size) input.readMessage(Size.parser(), extensionRegistryLite);
                            this.size_ = size;
                            if (subBuilder2 != null) {
                                subBuilder2.mergeFrom(size);
                                this.size_ = subBuilder2.buildPartial();
                            }
                        } else if (tag == 32) {
                            // Tag 32 is field 4 as a varint (4 << 3 | 0).
                            this.type_ = input.readEnum();
                        } else if (tag == 42) {
                            // Tag 42 is field 5, length-delimited (5 << 3 | 2); the bytes are
                            // stored as read, with no text check.
                            this.data_ = input.readBytes();
                        } else if (!input.skipField(tag)) {
                            // Unknown fields are skipped and not kept; skipField returns false on
                            // an end-group tag, which ends this message.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message travels with the exception so the caller can
                        // see what was read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O failures are rewrapped into the same exception type so callers
                        // handle one kind of parse error.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The unlocked check avoids taking the lock once PARSER exists; the second check
                // under the lock stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (DrawImage2.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // A layer equal to NONE's number is omitted, so a message with every field at its default
        // writes no bytes.
        int i = this.layers_;
        if (i != Whiteboard$Layers.NONE.getNumber()) {
            output.writeEnum(1, i);
        }
        if (this.position_ != null) {
            output.writeMessage(2, getPosition());
        }
        if (this.size_ != null) {
            output.writeMessage(3, getSize());
        }
        int i2 = this.type_;
        // A type equal to JPG's number is treated as the default and not written.
        if (i2 != Whiteboard$ImageType.JPG.getNumber()) {
            output.writeEnum(4, i2);
        }
        if (!this.data_.isEmpty()) {
            output.writeBytes(5, this.data_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // memoizedSerializedSize holds -1 until computed; later calls reuse the cached total.
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        int i = this.layers_;
        if (i != Whiteboard$Layers.NONE.getNumber()) {
            // Example: a layer number below 128 costs one tag byte plus one varint byte, 2 bytes
            // in all.
            size2 = 0 + CodedOutputStream.computeEnumSize(1, i);
        }
        if (this.position_ != null) {
            size2 += CodedOutputStream.computeMessageSize(2, getPosition());
        }
        if (this.size_ != null) {
            size2 += CodedOutputStream.computeMessageSize(3, getSize());
        }
        int i2 = this.type_;
        if (i2 != Whiteboard$ImageType.JPG.getNumber()) {
            size2 += CodedOutputStream.computeEnumSize(4, i2);
        }
        if (!this.data_.isEmpty()) {
            // Tag, length prefix and payload: 300 bytes of data cost 1 + 2 + 300 = 303 bytes,
            // since 300 needs two varint bytes.
            size2 += CodedOutputStream.computeBytesSize(5, this.data_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    static {
        DrawImage2 defaultInstance = new DrawImage2();
        DEFAULT_INSTANCE = defaultInstance;
        // Frozen before any builder or parser can derive from it.
        defaultInstance.makeImmutable();
    }
}
