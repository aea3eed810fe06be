/*
 * Numbers the layer choices stored in the layers field of Whiteboard$ApplyErase: NONE 0, TOP 1,
 * BOTTOM 16, ALL 17. That message stores the raw number and treats 0, the number of NONE, as the
 * unset default it leaves off the wire.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Whiteboard$Layers
    implements Internal.EnumLite {
  /**
   * <code>NONE = 0;</code>
   */
  NONE(0),
  /**
   * <code>TOP = 1;</code>
   */
  TOP(1),
  /**
   * <code>BOTTOM = 16;</code>
   */
  BOTTOM(16),
  /**
   * <code>ALL = 17;</code>
   */
  ALL(17),
  /**
   * forNumber never returns this constant, even when it is given -1.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>NONE = 0;</code>
   */
  public static final int NONE_VALUE = 0;
  /**
   * <code>TOP = 1;</code>
   */
  public static final int TOP_VALUE = 1;
  /**
   * <code>BOTTOM = 16;</code>
   */
  public static final int BOTTOM_VALUE = 16;
  /**
   * <code>ALL = 17;</code>
   */
  public static final int ALL_VALUE = 17;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Whiteboard$Layers valueOf(int value) {
    return forNumber(value);
  }

  /**
   * The numbers are not contiguous: 2 to 15, anything above 17 and any negative number all return
   * null.
   */
  public static Whiteboard$Layers forNumber(int value) {
    switch (value) {
      case 0: return NONE;
      case 1: return TOP;
      case 16: return BOTTOM;
      case 17: return ALL;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Whiteboard$Layers>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      Whiteboard$Layers> internalValueMap =
        new Internal.EnumLiteMap<Whiteboard$Layers>() {
          public Whiteboard$Layers findValueByNumber(int number) {
            return Whiteboard$Layers.forNumber(number);
          }
        };


  private final int value;

  private Whiteboard$Layers(int value) {
    this.value = value;
  }
}
