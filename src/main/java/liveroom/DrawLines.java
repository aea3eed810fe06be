/*
 * Represents a line stroke on a whiteboard: a layer number plus three submessages for the line
 * itself, the pen that draws it and its position, encoded as protocol buffers through the lite
 * runtime. Builder setters copy the current instance before any change and then forward to the
 * private setters. The MERGE_FROM_STREAM branch of dynamicMethod parses bytes into the same fields
 * that writeTo and getSerializedSize emit in field-number order. Unset submessages stay null, and
 * a null field is how serialization skips them; the getters turn that null into default instances.
 */
package liveroom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class DrawLines extends GeneratedMessageLite<DrawLines, DrawLines.Builder> implements Whiteboard$DrawLinesOrBuilder {
    /**
     * Frozen empty instance from which parsing, newBuilder and the getters' fallbacks start.
     */
    private static final DrawLines DEFAULT_INSTANCE;
    /**
     * Lazily created in GET_PARSER; volatile makes the double-checked lock there publish a
     * complete parser.
     */
    private static volatile Parser<DrawLines> PARSER = null;
    /**
     * Stored as a number so layer values without a Whiteboard$Layers constant are preserved across
     * a parse and rewrite.
     */
    private int layers_;
    private Line line_;
    private Brush pen_;
    private Point2 position_;

    private DrawLines() {
    }

    public static DrawLines fromBytes(byte[] deserializeFrom) throws InvalidProtocolBufferException {
        // Parses the full array into a new instance built from the default; bad input is reported
        // as InvalidProtocolBufferException.
        return (DrawLines) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, deserializeFrom);
    }

    public Line getLine() {
        Line line = this.line_;
        // Null means no line was set; the default Line is returned so the result is never null.
        return line == null ? Line.getDefaultInstance() : line;
    }

    public Brush getPen() {
        Brush brush = this.pen_;
        return brush == null ? Brush.getDefaultInstance() : brush;
    }

    public Point2 getPosition() {
        Point2 point2 = this.position_;
        return point2 == null ? Point2.getDefaultInstance() : point2;
    }

    private void setLine(Line value) {
        // getClass() rejects a null argument with NullPointerException before the assignment.
        value.getClass();
        this.line_ = value;
    }

    private void setLayers(Whiteboard$Layers value) {
        value.getClass();
        this.layers_ = value.getNumber();
    }

    private void setPen(Brush value) {
        value.getClass();
        this.pen_ = value;
    }

    private void setPosition(Point2 value) {
        value.getClass();
        this.position_ = value;
    }

    public static Builder newBuilder() {
        // Wraps the default instance; the first setter replaces it with a mutable copy through
        // copyOnWrite.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DrawLines, Builder> implements Whiteboard$DrawLinesOrBuilder {
        private Builder() {
            super(DrawLines.DEFAULT_INSTANCE);
        }

        public Builder setLine(Line value) {
            // Runs before the change so the builder owns its instance and the default or an
            // already built message is left as it was.
            copyOnWrite();
            ((DrawLines) this.instance).setLine(value);
            return this;
        }

        public Builder setLayers(Whiteboard$Layers value) {
            copyOnWrite();
            ((DrawLines) this.instance).setLayers(value);
            return this;
        }

        public Builder setPen(Brush value) {
            copyOnWrite();
            ((DrawLines) this.instance).setPen(value);
            return this;
        }

        public Builder setPosition(Point2 value) {
            copyOnWrite();
            ((DrawLines) this.instance).setPosition(value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Entry point for the lite runtime's per-type operations; without checked exceptions in
        // its signature, parse failures are wrapped below.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DrawLines();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DrawLines other = (DrawLines) arg1;
                // Under the merge visitor a non-zero layer in other overwrites this one; zero
                // keeps the current value.
                this.layers_ = visitor.visitInt(this.layers_ != 0, this.layers_, other.layers_ != 0, other.layers_);
                this.position_ = (Point2) visitor.visitMessage(this.position_, other.position_);
                // Line and pen are merged field by field when both sides hold one.
                this.line_ = (Line) visitor.visitMessage(this.line_, other.line_);
                this.pen_ = (Brush) visitor.visitMessage(this.pen_, other.pen_);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Tags combine field number and wire type as field << 3 | type; tag 0 signals the
                // end of input.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Tag 8: field 1, varint (1 << 3 | 0); the last occurrence wins.
                            this.layers_ = input.readEnum();
                        } else if (tag == 18) {
                            // Tag 18: field 2, length-delimited (2 << 3 | 2); a second position is
                            // merged into the first, not substituted for it.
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
                            // Tag 26: field 3, length-delimited (3 << 3 | 2), merged into an
                            // existing line the same way.
                            Line.Builder subBuilder2 = null;
                            if (this.line_ != null) {
                                subBuilder2 = this.line_.toBuilder();
                            }
                            Line line = (Line) input.readMessage(Line.parser(), extensionRegistryLite);
                            this.line_ = line;
                            if (subBuilder2 != null) {
                                subBuilder2.mergeFrom(line);
                                this.line_ = subBuilder2.buildPartial();
                            }
                        } else if (tag == 34) {
                            // Tag 34: field 4, length-delimited (4 << 3 | 2 = 34), merged into an
                            // existing pen.
                            Brush.Builder subBuilder3 = null;
                            if (this.pen_ != null) {
                                subBuilder3 = this.pen_.toBuilder();
                            }
                            Brush brush = (Brush) input.readMessage(Brush.parser(), extensionRegistryLite);
                            this.pen_ = brush;
                            if (subBuilder3 != null) {
                                subBuilder3.mergeFrom(brush);
                                this.pen_ = subBuilder3.buildPartial();
                            }
                        } else if (!input.skipField(tag)) {
                            // Skipped unknown fields are not kept; a false result from skipField
                            // means an end-group tag and ends this message.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly read message rides along on the exception for the caller to
                        // inspect.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The outer check avoids locking after the first call; the inner one stops two
                // threads from both creating a parser.
                if (PARSER == null) {
                    synchronized (DrawLines.class) {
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
        // A layer equal to NONE's number is not written, so an empty DrawLines serializes to
        // nothing.
        if (i != Whiteboard$Layers.NONE.getNumber()) {
            output.writeEnum(1, i);
        }
        if (this.position_ != null) {
            output.writeMessage(2, getPosition());
        }
        // Submessages are written with tag and length prefix only when their field is non-null.
        if (this.line_ != null) {
            output.writeMessage(3, getLine());
        }
        if (this.pen_ != null) {
            output.writeMessage(4, getPen());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 means not yet computed; any other value is the cached result of a prior call.
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        int i = this.layers_;
        if (i != Whiteboard$Layers.NONE.getNumber()) {
            // A layer number below 128 costs 2 bytes: one for the tag of field 1, one for the
            // varint.
            size2 = 0 + CodedOutputStream.computeEnumSize(1, i);
        }
        if (this.position_ != null) {
            size2 += CodedOutputStream.computeMessageSize(2, getPosition());
        }
        if (this.line_ != null) {
            size2 += CodedOutputStream.computeMessageSize(3, getLine());
        }
        if (this.pen_ != null) {
            // Tag byte, varint length and the pen's own serialized bytes; a 10-byte pen adds 1 + 1
            // + 10 = 12.
            size2 += CodedOutputStream.computeMessageSize(4, getPen());
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    static {
        DrawLines defaultInstance = new DrawLines();
        DEFAULT_INSTANCE = defaultInstance;
        // Frozen before any parser or builder copies from it.
        defaultInstance.makeImmutable();
    }
}
