/*
 * Maps Room.Device numbers 0 to 5, one per device kind, to enum constants and back. forNumber's
 * switch is the single lookup that valueOf and the value map reuse, and getNumber returns the
 * number stored by the constructor. Any number outside 0 to 5 resolves to null rather than to
 * UNRECOGNIZED.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.Device}
 */
public enum Room$Device
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UnknownDev = 0;</code>
   */
  UnknownDev(0),
  /**
   * <code>Windows = 1;</code>
   */
  Windows(1),
  /**
   * <code>AndroidPhone = 2;</code>
   */
  AndroidPhone(2),
  /**
   * <code>AndroidPad = 3;</code>
   */
  AndroidPad(3),
  /**
   * <code>iOSPhone = 4;</code>
   */
  iOSPhone(4),
  /**
   * <code>iOSPad = 5;</code>
   */
  iOSPad(5),
  /**
   * forNumber has no case for -1, so resolving a number never produces this constant, yet
   * getNumber on it returns -1.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>UnknownDev = 0;</code>
   */
  public static final int UnknownDev_VALUE = 0;
  /**
   * <code>Windows = 1;</code>
   */
  public static final int Windows_VALUE = 1;
  /**
   * <code>AndroidPhone = 2;</code>
   */
  public static final int AndroidPhone_VALUE = 2;
  /**
   * <code>AndroidPad = 3;</code>
   */
  public static final int AndroidPad_VALUE = 3;
  /**
   * <code>iOSPhone = 4;</code>
   */
  public static final int iOSPhone_VALUE = 4;
  /**
   * <code>iOSPad = 5;</code>
   */
  public static final int iOSPad_VALUE = 5;


  /**
   * Returns the stored field directly; for example, iOSPad gives 5 and UNRECOGNIZED gives -1.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$Device valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Resolves a number by direct switch: forNumber(4) returns iOSPhone, while forNumber(6) reaches
   * the default branch.
   */
  public static Room$Device forNumber(int value) {
    switch (value) {
      case 0: return UnknownDev;
      case 1: return Windows;
      case 2: return AndroidPhone;
      case 3: return AndroidPad;
      case 4: return iOSPhone;
      case 5: return iOSPad;
      // Numbers with no case, including 6 and -1, produce null, so callers must handle a missing
      // device value.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$Device>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Delegates to forNumber, so lookups through the map follow the same cases and the same null
   * result.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$Device> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$Device>() {
          public Room$Device findValueByNumber(int number) {
            return Room$Device.forNumber(number);
          }
        };


  /**
   * Fixed per constant by the private constructor and read only through getNumber.
   */
  private final int value;

  private Room$Device(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.Device)
}
