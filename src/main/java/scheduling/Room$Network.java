/*
 * Maps Room.Network numbers 0 to 3 to enum constants and back. forNumber's switch does the lookup,
 * valueOf and the value map reuse it, and getNumber returns the number fixed at construction. Any
 * unmatched number gives null.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.Network}
 */
public enum Room$Network
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UnknownNet = 0;</code>
   */
  UnknownNet(0),
  /**
   * <code>Mobile = 1;</code>
   */
  Mobile(1),
  /**
   * <code>Wifi = 2;</code>
   */
  Wifi(2),
  /**
   * <code>Wired = 3;</code>
   */
  Wired(3),
  /**
   * Its -1 is not matched by forNumber, so no number ever resolves to this constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>UnknownNet = 0;</code>
   */
  public static final int UnknownNet_VALUE = 0;
  /**
   * <code>Mobile = 1;</code>
   */
  public static final int Mobile_VALUE = 1;
  /**
   * <code>Wifi = 2;</code>
   */
  public static final int Wifi_VALUE = 2;
  /**
   * <code>Wired = 3;</code>
   */
  public static final int Wired_VALUE = 3;


  /**
   * Returns the constructor-stored number; for example, Wired yields 3 and UNRECOGNIZED yields -1.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$Network valueOf(int value) {
    return forNumber(value);
  }

  public static Room$Network forNumber(int value) {
    switch (value) {
      case 0: return UnknownNet;
      case 1: return Mobile;
      case 2: return Wifi;
      case 3: return Wired;
      // For example, 4 or -1 falls through to null rather than to a network constant.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$Network>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Forwards every lookup to forNumber, so the map and the static method always agree.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$Network> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$Network>() {
          public Room$Network findValueByNumber(int number) {
            return Room$Network.forNumber(number);
          }
        };


  private final int value;

  private Room$Network(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.Network)
}
