/*
 * Holds one erase operation as a protobuf lite message: a layer number, an optional origin point,
 * and a shape that is either a Brush or a Size. Callers build instances through ApplyEraseBuilder.
 * Its setters copy the shared instance before calling the private setters. Getters fall back to
 * default instances when a field is unset. writeTo and getSerializedSize apply the same presence
 * checks, and dynamicMethod serves the protobuf runtime for parsing, merging and creating the
 * parser.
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

/**
 * <pre>
 * 擦除
 * </pre>
 */
public  final class Whiteboard$ApplyErase extends
    GeneratedMessageLite<
        Whiteboard$ApplyErase, Whiteboard$ApplyErase.ApplyEraseBuilder> implements
    Whiteboard$ApplyEraseOrBuilder {
  private Whiteboard$ApplyErase() {
  }
  /**
   * Tag of the oneof held in shape_: 0 when unset, 3 when shape_ is a Brush, 4 when it is a Size.
   * The getters cast shape_ based on this value, so every setter and parser branch updates both
   * fields.
   */
  private int shapeCase_ = 0;
  private Object shape_;
  /**
   * Numbers match the field numbers of the two shape fields, so getShapeCase can pass shapeCase_
   * straight to forNumber. This class only stores 0, 3 or 4 there, so getShapeCase does not reach
   * the null default.
   */
  public enum ShapeCase
      implements Internal.EnumLite {
    LINES(3),
    RECT(4),
    SHAPE_NOT_SET(0);
    private final int value;
    private ShapeCase(int value) {
      this.value = value;
    }
    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ShapeCase valueOf(int value) {
      return forNumber(value);
    }

    public static ShapeCase forNumber(int value) {
      switch (value) {
        case 3: return LINES;
        case 4: return RECT;
        case 0: return SHAPE_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public ShapeCase
  getShapeCase() {
    return ShapeCase.forNumber(
        shapeCase_);
  }

  /**
   * Stored as the raw enum number rather than the enum, so a number read from the wire that
   * Whiteboard$Layers does not know, such as 5, is kept and written back unchanged.
   */
  private int layers_;
  /**
   * <pre>
   * 操作层级
   * </pre>
   *
   * <code>.liveroom.Layers Layers = 1;</code>
   */
  private void setLayers(Whiteboard$Layers value) {
    // A null value throws NullPointerException here, through the getNumber call.
    layers_ = value.getNumber();

  }

  /**
   * Null means the origin was never set. getOrigin hides this behind the default instance, while
   * writeTo and getSerializedSize test the field itself, so an unset origin is not serialized.
   */
  private Point2 origin_;
  /**
   * <code>.liveroom.Point Origin = 2;</code>
   */
  public Point2 getOrigin() {
    return origin_ == null ? Point2.getDefaultInstance() : origin_;
  }
  /**
   * <code>.liveroom.Point Origin = 2;</code>
   */
  private void setOrigin(Point2 value) {
    if (value == null) {
      throw new NullPointerException();
    }
    origin_ = value;

  }

  /**
   * <pre>
   * 对应画笔lines
   * </pre>
   *
   * <code>.liveroom.Brush Lines = 3;</code>
   */
  public Brush getLines() {
    // Returns the default Brush, not null, when the oneof holds a Size or nothing, so callers must
    // use getShapeCase to tell an unset field from an empty one.
    if (shapeCase_ == 3) {
       return (Brush) shape_;
    }
    return Brush.getDefaultInstance();
  }
  /**
   * <pre>
   * 对应画笔lines
   * </pre>
   *
   * <code>.liveroom.Brush Lines = 3;</code>
   */
  private void setLines(Brush value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Replaces any Size held before, because the oneof keeps only one value.
    shape_ = value;
    shapeCase_ = 3;
  }

  /**
   * <code>.liveroom.Rect Rect = 4;</code>
   */
  public Size getRect() {
    if (shapeCase_ == 4) {
       return (Size) shape_;
    }
    return Size.getDefaultInstance();
  }
  /**
   * <code>.liveroom.Rect Rect = 4;</code>
   */
  private void setRect(Size value) {
    if (value == null) {
      throw new NullPointerException();
    }
    shape_ = value;
    shapeCase_ = 4;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Zero, the number of NONE, is the default and is left off the wire. Any other number,
    // including unknown ones, is written as field 1.
    if (layers_ != Whiteboard$Layers.NONE.getNumber()) {
      output.writeEnum(1, layers_);
    }
    if (origin_ != null) {
      output.writeMessage(2, getOrigin());
    }
    // At most one of these two checks can pass, because shapeCase_ holds a single value.
    if (shapeCase_ == 3) {
      output.writeMessage(3, (Brush) shape_);
    }
    if (shapeCase_ == 4) {
      output.writeMessage(4, (Size) shape_);
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed. Once computed, the value is cached on this instance; the
    // private setters are called only by the builder, after copyOnWrite.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each branch mirrors the matching condition in writeTo; if they differ, the reported size
    // will not match the bytes written.
    if (layers_ != Whiteboard$Layers.NONE.getNumber()) {
      size += CodedOutputStream.computeEnumSize(1, layers_);
    }
    if (origin_ != null) {
      size += CodedOutputStream.computeMessageSize(2, getOrigin());
    }
    if (shapeCase_ == 3) {
      size += CodedOutputStream.computeMessageSize(3, (Brush) shape_);
    }
    if (shapeCase_ == 4) {
      size += CodedOutputStream.computeMessageSize(4, (Size) shape_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Whiteboard$ApplyErase parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    // Parses with DEFAULT_INSTANCE as the prototype and throws InvalidProtocolBufferException on
    // malformed bytes.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ApplyEraseBuilder newBuilder() {
    // Every builder starts from the immutable default instance, so all fields begin unset.
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * <pre>
   * 擦除
   * </pre>
   */
  public static final class ApplyEraseBuilder extends
      GeneratedMessageLite.Builder<
        Whiteboard$ApplyErase, ApplyEraseBuilder> implements
      Whiteboard$ApplyEraseOrBuilder {
    private ApplyEraseBuilder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <pre>
     * 操作层级
     * </pre>
     *
     * <code>.liveroom.Layers Layers = 1;</code>
     */
    public ApplyEraseBuilder setLayers(Whiteboard$Layers value) {
      // copyOnWrite runs before each change, so the message under construction stays separate from
      // the shared default instance and from messages already built.
      copyOnWrite();
      instance.setLayers(value);
      return this;
    }

    /**
     * <code>.liveroom.Point Origin = 2;</code>
     */
    public ApplyEraseBuilder setOrigin(Point2 value) {
      copyOnWrite();
      instance.setOrigin(value);
      return this;
    }

    /**
     * <pre>
     * 对应画笔lines
     * </pre>
     *
     * <code>.liveroom.Brush Lines = 3;</code>
     */
    public ApplyEraseBuilder setLines(Brush value) {
      copyOnWrite();
      instance.setLines(value);
      return this;
    }

    /**
     * <code>.liveroom.Rect Rect = 4;</code>
     */
    public ApplyEraseBuilder setRect(Size value) {
      copyOnWrite();
      instance.setRect(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // A fresh, empty instance that the runtime fills while parsing or building.
        return new Whiteboard$ApplyErase();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new ApplyEraseBuilder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Whiteboard$ApplyErase other = (Whiteboard$ApplyErase) arg1;
        // The layer number counts as present when it is nonzero, the same test writeTo applies
        // against NONE.
        layers_ = visitor.visitInt(layers_ != 0, layers_,
            other.layers_ != 0, other.layers_);
        origin_ = visitor.visitMessage(origin_, other.origin_);
        // Dispatches on the other message's case. The flag passed tells the visitor whether this
        // message currently holds the same case.
        switch (other.getShapeCase()) {
          case LINES:
            shape_ = visitor.visitOneofMessage(
                shapeCase_ == 3, shape_, other.shape_);
            break;
          case RECT:
            shape_ = visitor.visitOneofMessage(
                shapeCase_ == 4, shape_, other.shape_);
            break;
          case SHAPE_NOT_SET:
            visitor.visitOneofNotSet(shapeCase_ != 0);
            break;
        }
        // The visitor calls above return only the shape value, so a merge copies the case number
        // separately. An unset case in other leaves this message's case alone.
        if (visitor == MergeFromVisitor.INSTANCE) {
          if (other.shapeCase_ != 0) {
            shapeCase_ = other.shapeCase_;
          }
        }

        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        // Reads tags until the end marker 0, or until skipField returns false. A tag is the field
        // number times 8 plus the wire type, so 8 is field 1 as a varint, and 18, 26 and 34 are
        // fields 2, 3 and 4 as length-delimited data.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped without being stored, so they are not written out
                // again.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 8: {
                int rawValue = input.readEnum();

                layers_ = rawValue;
                break;
              }
              case 18: {
                Point2.WhiteboardRangeYBuilder subBuilder = null;
                // A second occurrence of field 2 is merged into the origin already read instead of
                // replacing it.
                if (origin_ != null) {
                  subBuilder = origin_.toBuilder();
                }
                origin_ = input.readMessage(Point2.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(origin_);
                  origin_ = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                Brush.BrushBuilder subBuilder = null;
                // A merge happens only when the oneof already holds a Brush. If it holds a Size,
                // that Size is dropped and the new Brush takes its place.
                if (shapeCase_ == 3) {
                  subBuilder = ((Brush) shape_).toBuilder();
                }
                shape_ =
                    input.readMessage(Brush.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Brush) shape_);
                  shape_ = subBuilder.buildPartial();
                }
                shapeCase_ = 3;
                break;
              }
              case 34: {
                Size.WhiteboardRectBuilder subBuilder = null;
                if (shapeCase_ == 4) {
                  subBuilder = ((Size) shape_).toBuilder();
                }
                shape_ =
                    input.readMessage(Size.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Size) shape_);
                  shape_ = subBuilder.buildPartial();
                }
                shapeCase_ = 4;
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Errors are rethrown unchecked and carry this partly filled message. An IOException
            // is first wrapped as an InvalidProtocolBufferException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM has no return of its own, so after its loop ends, control falls into
      // this case and returns the default instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the class creates PARSER once. The volatile field makes the
        // finished parser visible to other threads.
        if (PARSER == null) {    synchronized (Whiteboard$ApplyErase.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached for any MethodToInvoke value not handled above.
    throw new UnsupportedOperationException();
  }



  /**
   * Shared prototype for newBuilder, parseFrom and the parser; the static block makes it immutable
   * once.
   */
  private static final Whiteboard$ApplyErase DEFAULT_INSTANCE = new Whiteboard$ApplyErase();
  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile Parser<Whiteboard$ApplyErase> PARSER;
}
