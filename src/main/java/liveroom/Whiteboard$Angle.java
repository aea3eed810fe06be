/*
 * Maps the four clockwise rotation steps to the wire numbers 0 to 3 and back. forNumber is the one
 * lookup behind both the deprecated valueOf and the value map that the protobuf runtime queries to
 * turn a number into a constant.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Whiteboard$Angle
    implements Internal.EnumLite {
  /**
   * <code>CW_0 = 0;</code>
   *
   * <pre>
   * 顺时针
   * </pre>
   */
  CW_0(0),
  /**
   * <code>CW_90 = 1;</code>
   */
  CW_90(1),
  /**
   * <code>CW_180 = 2;</code>
   */
  CW_180(2),
  /**
   * <code>CW_270 = 3;</code>
   */
  CW_270(3),
  /**
   * forNumber never returns this constant, even when it is given -1.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>CW_0 = 0;</code>
   *
   * <pre>
   * 顺时针
   * </pre>
   */
  public static final int CW_0_VALUE = 0;
  /**
   * <code>CW_90 = 1;</code>
   */
  public static final int CW_90_VALUE = 1;
  /**
   * <code>CW_180 = 2;</code>
   */
  public static final int CW_180_VALUE = 2;
  /**
   * <code>CW_270 = 3;</code>
   */
  public static final int CW_270_VALUE = 3;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Whiteboard$Angle valueOf(int value) {
    return forNumber(value);
  }

  public static Whiteboard$Angle forNumber(int value) {
    switch (value) {
      case 0: return CW_0;
      case 1: return CW_90;
      case 2: return CW_180;
      case 3: return CW_270;
      // Any other number, such as 4 or -1, yields null, so callers must check the result before
      // using it.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Whiteboard$Angle>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      Whiteboard$Angle> internalValueMap =
        new Internal.EnumLiteMap<Whiteboard$Angle>() {
          public Whiteboard$Angle findValueByNumber(int number) {
            return Whiteboard$Angle.forNumber(number);
          }
        };


  private final int value;

  private Whiteboard$Angle(int value) {
    this.value = value;
  }
}
