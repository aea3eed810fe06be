/*
 * Translates Room.AuthAck.Result numbers 0, 1 and 2 to their enum constants and back. The lookup
 * lives in forNumber; valueOf and the value map delegate to it, and getNumber returns the stored
 * number. Numbers outside 0 to 2 come back as null.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.AuthAck.Result}
 */
public enum Room$AuthAck$Result
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>Unknown = 0;</code>
   */
  Unknown(0),
  /**
   * <code>Succ = 1;</code>
   */
  Succ(1),
  /**
   * <code>Fail = 2;</code>
   */
  Fail(2),
  /**
   * Its -1 lies outside every case in forNumber, so lookup by number cannot return it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Unknown = 0;</code>
   */
  public static final int Unknown_VALUE = 0;
  /**
   * <code>Succ = 1;</code>
   */
  public static final int Succ_VALUE = 1;
  /**
   * <code>Fail = 2;</code>
   */
  public static final int Fail_VALUE = 2;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$AuthAck$Result valueOf(int value) {
    return forNumber(value);
  }

  public static Room$AuthAck$Result forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Succ;
      case 2: return Fail;
      // A number such as 3 or -1 reaches this branch and yields null instead of a constant.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$AuthAck$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Forwards each lookup to forNumber, so protobuf runtime code and direct callers get identical
   * results, including null for unknown numbers.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$AuthAck$Result> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$AuthAck$Result>() {
          public Room$AuthAck$Result findValueByNumber(int number) {
            return Room$AuthAck$Result.forNumber(number);
          }
        };


  private final int value;

  private Room$AuthAck$Result(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.AuthAck.Result)
}
