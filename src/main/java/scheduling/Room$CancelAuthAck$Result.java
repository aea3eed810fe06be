/*
 * Links Room.CancelAuthAck.Result numbers 0 to 2 to enum constants. forNumber does the
 * number-to-constant switch, and the deprecated valueOf and the value map pass straight through to
 * it. getNumber hands back the number fixed at construction, and numbers without a case give null.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.CancelAuthAck.Result}
 */
public enum Room$CancelAuthAck$Result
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
   * Its -1 has no case in forNumber, so only code naming this constant directly can obtain it.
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
  public static Room$CancelAuthAck$Result valueOf(int value) {
    return forNumber(value);
  }

  public static Room$CancelAuthAck$Result forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Succ;
      case 2: return Fail;
      // Unmatched input, such as 5 or the -1 carried by UNRECOGNIZED, returns null.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$CancelAuthAck$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Calls forNumber for every lookup, so the map and the static method cannot disagree on any
   * number.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$CancelAuthAck$Result> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$CancelAuthAck$Result>() {
          public Room$CancelAuthAck$Result findValueByNumber(int number) {
            return Room$CancelAuthAck$Result.forNumber(number);
          }
        };


  /**
   * Assigned once by the private constructor and exposed through getNumber.
   */
  private final int value;

  private Room$CancelAuthAck$Result(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.CancelAuthAck.Result)
}
