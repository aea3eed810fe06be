/*
 * Describes a whiteboard image that is referenced by a URL string instead of carried as bytes,
 * along with its layer, position, size and image format, and reads and writes it in protocol
 * buffer wire format. Values enter either through Builder, whose setters first take a private copy
 * of the current instance, or through the parse branch of dynamicMethod. That branch fills the
 * same fields that writeTo and getSerializedSize later emit in field-number order. Submessages
 * left unset stay null and are skipped on output; their getters answer with default instances
 * instead.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class DrawImageURL extends GeneratedMessageLite<DrawImageURL, DrawImageURL.Builder> implements Whiteboard$DrawImageURLOrBuilder {
    /**
     * Immutable empty instance shared by fromBytes, newBuilder and the getters' fallbacks.
     */
    private static final DrawImageURL DEFAULT_INSTANCE;
    /**
     * Filled on first request in GET_PARSER; volatile keeps the double-checked publication there
     * consistent across threads.
     */
    private static volatile Parser<DrawImageURL> PARSER = null;
    /**
     * Raw enum number, so values unknown to Whiteboard$Layers are kept and written back as they
     * came.
     */
    private int layers_;
    private Point2 position_;
    private Size size_;
    private int type_;
    /**
     * Empty string marks the URL as unset; VISIT and writeTo both test isEmpty().
     */
    private String url_ = "";

    private DrawImageURL() {
    }

    public static DrawImageURL fromBytes(byte[] deserializeFrom) throws InvalidProtocolBufferException {
        // Reads the entire array into a fresh instance built from the default and reports bad
        // input as InvalidProtocolBufferException.
        return (DrawImageURL) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, deserializeFrom);
    }

    public Whiteboard$Layers getLayers() {
        // Numbers without a matching constant map to UNRECOGNIZED rather than null.
        Whiteboard$Layers result = Whiteboard$Layers.forNumber(this.layers_);
        return result == null ? Whiteboard$Layers.UNRECOGNIZED : result;
    }

    public Point2 getPosition() {
        Point2 point2 = this.position_;
        // A null field means position is absent; callers get the default Point2, while
        // serialization checks the raw field and leaves it out.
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

    public String getUrl() {
        return this.url_;
    }

    private void setLayers(Whiteboard$Layers value) {
        // getClass() forces an early NullPointerException for a null argument.
        value.getClass();
        this.layers_ = value.getNumber();
    }

    private void setPosition(Point2 value) {
        value.getClass();
        this.position_ = value;
    }

    private void setSize(Size.Builder builderForValue) {
        // Takes a builder and stores its build() result; the value is frozen at this call, so
        // later changes to that builder do not reach this message.
        this.size_ = builderForValue.build();
    }

    private void setType(Whiteboard$ImageType value) {
        value.getClass();
        this.type_ = value.getNumber();
    }

    private void setUrl(String value) {
        value.getClass();
        this.url_ = value;
    }

    public static Builder newBuilder() {
        // Derives a Builder from the default instance; nothing is copied until the first setter
        // runs.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DrawImageURL, Builder> implements Whiteboard$DrawImageURLOrBuilder {
        private Builder() {
            super(DrawImageURL.DEFAULT_INSTANCE);
        }

        public Builder setLayers(Whiteboard$Layers value) {
            // Gives the builder a private instance before it is changed, so the default and any
            // message already built stay untouched.
            copyOnWrite();
            ((DrawImageURL) this.instance).setLayers(value);
            return this;
        }

        public Builder setPosition(Point2 value) {
            copyOnWrite();
            ((DrawImageURL) this.instance).setPosition(value);
            return this;
        }

        public Builder setSize(Size.Builder value) {
            copyOnWrite();
            ((DrawImageURL) this.instance).setSize(value);
            return this;
        }

        public Builder setType(Whiteboard$ImageType value) {
            copyOnWrite();
            ((DrawImageURL) this.instance).setType(value);
            return this;
        }

        public Builder setUrl(String value) {
            copyOnWrite();
            ((DrawImageURL) this.instance).setUrl(value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatch point for the lite runtime's operations; since it declares no checked
        // exceptions, parse errors below leave it wrapped in RuntimeException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DrawImageURL();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DrawImageURL other = (DrawImageURL) arg1;
                // With the merge visitor, other's value wins only when it is non-zero.
                this.layers_ = visitor.visitInt(this.layers_ != 0, this.layers_, other.layers_ != 0, other.layers_);
                this.position_ = (Point2) visitor.visitMessage(this.position_, other.position_);
                this.size_ = (Size) visitor.visitMessage(this.size_, other.size_);
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                // A non-empty URL in other replaces this one; an empty one leaves the current URL.
                this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Each tag encodes field number and wire type as field << 3 | type; the loop stops
                // on tag 0, which marks the end of input.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Tag 8: field 1, varint (1 << 3 | 0); a repeated occurrence
                            // overwrites the previous one.
                            this.layers_ = input.readEnum();
                        } else if (tag == 18) {
                            // Tag 18: field 2, length-delimited (2 << 3 | 2); an existing position
                            // absorbs the new one through a merge rather than being replaced.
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
                            // Tag 26: field 3, length-delimited (3 << 3 | 2), merged into a
                            // present size like position.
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
                            // Tag 32: field 4 as a varint (4 << 3 | 0).
                            this.type_ = input.readEnum();
                        } else if (tag == 42) {
                            // Tag 42: field 5, length-delimited (5 << 3 | 2); malformed UTF-8 is
                            // rejected here with InvalidProtocolBufferException.
                            this.url_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            // Unrecognized tags are skipped and discarded; skipField returns false
                            // only for an end-group tag, which ends the loop.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partial message so the caller can inspect what had been
                        // read.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked: the fast path skips the lock once PARSER is set, and the locked
                // recheck prevents a second parser.
                if (PARSER == null) {
                    synchronized (DrawImageURL.class) {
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
        int i = this.layers_;
        // Each field is written only when it differs from its default; layers equal to NONE's
        // number are left out.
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
        // Type equal to JPG's number counts as the default and is not written.
        if (i2 != Whiteboard$ImageType.JPG.getNumber()) {
            output.writeEnum(4, i2);
        }
        if (!this.url_.isEmpty()) {
            // writeString emits the UTF-8 encoding after the tag and length.
            output.writeString(5, getUrl());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // Values other than -1 come from an earlier call and are returned directly.
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        int i = this.layers_;
        if (i != Whiteboard$Layers.NONE.getNumber()) {
            // Example: field 1 with a layer number up to 127 takes 2 bytes, one for the tag and
            // one for the value.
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
        if (!this.url_.isEmpty()) {
            // Tag, varint length and the UTF-8 bytes: a 20-character ASCII URL takes 1 + 1 + 20 =
            // 22 bytes.
            size2 += CodedOutputStream.computeStringSize(5, getUrl());
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    static {
        DrawImageURL defaultInstance = new DrawImageURL();
        DEFAULT_INSTANCE = defaultInstance;
        // Frozen before any builder or parser derives from it.
        defaultInstance.makeImmutable();
    }
}
