/*
 * Lists the two image formats with their wire numbers, 0 for JPG and 1 for PNG, and turns numbers
 * back into constants through forNumber.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Whiteboard$ImageType
    implements Internal.EnumLite {
  /**
   * <code>JPG = 0;</code>
   */
  JPG(0),
  PNG(1),
  /**
   * forNumber never returns this constant; -1 maps to null like any other unknown number.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>JPG = 0;</code>
   */
  public static final int JPG_VALUE = 0;
  public static final int PNG_VALUE = 1;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Whiteboard$ImageType valueOf(int value) {
    return forNumber(value);
  }

  public static Whiteboard$ImageType forNumber(int value) {
    switch (value) {
      case 0: return JPG;
      case 1: return PNG;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Whiteboard$ImageType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets the protobuf runtime resolve a number to a constant; unknown numbers resolve to null.
   */
  private static final Internal.EnumLiteMap<
      Whiteboard$ImageType> internalValueMap =
        new Internal.EnumLiteMap<Whiteboard$ImageType>() {
          public Whiteboard$ImageType findValueByNumber(int number) {
            return Whiteboard$ImageType.forNumber(number);
          }
        };


  private final int value;

  private Whiteboard$ImageType(int value) {
    this.value = value;
  }
}
