/*
 * Maps the two Room.CancelAuth.Type numbers, 0 and 1, to constants through the switch in
 * forNumber, which both valueOf and the value map call. getNumber returns each constant's stored
 * number, and any unmatched number resolves to null.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.CancelAuth.Type}
 */
public enum Room$CancelAuth$Type
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>Unknown = 0;</code>
   */
  Unknown(0),
  /**
   * <code>Cancel = 1;</code>
   */
  Cancel(1),
  /**
   * Holds -1; getNumber reports it, but forNumber never returns this constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Unknown = 0;</code>
   */
  public static final int Unknown_VALUE = 0;
  /**
   * <code>Cancel = 1;</code>
   */
  public static final int Cancel_VALUE = 1;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$CancelAuth$Type valueOf(int value) {
    return forNumber(value);
  }

  public static Room$CancelAuth$Type forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Cancel;
      // For example, 2 or -1 arrives here and the method returns null.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$CancelAuth$Type>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Shares forNumber's switch, so a number it cannot match also gives null here.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$CancelAuth$Type> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$CancelAuth$Type>() {
          public Room$CancelAuth$Type findValueByNumber(int number) {
            return Room$CancelAuth$Type.forNumber(number);
          }
        };


  private final int value;

  /**
   * Private, so the constants listed above are the only instances that exist.
   */
  private Room$CancelAuth$Type(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.CancelAuth.Type)
}
