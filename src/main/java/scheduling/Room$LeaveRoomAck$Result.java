/*
 * Translates Room.LeaveRoomAck.Result numbers 0, 1 and 2 to their constants. forNumber performs
 * the switch, and valueOf and the value map simply forward to it; getNumber returns the stored
 * number. Any number outside 0 to 2 comes back as null.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.LeaveRoomAck.Result}
 */
public enum Room$LeaveRoomAck$Result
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
   * Because forNumber lacks a -1 case, number lookup never returns this constant, though getNumber
   * on it gives -1.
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
  public static Room$LeaveRoomAck$Result valueOf(int value) {
    return forNumber(value);
  }

  public static Room$LeaveRoomAck$Result forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Succ;
      case 2: return Fail;
      // A number such as 3 or -1 ends here, returning null rather than any constant.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$LeaveRoomAck$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Calls forNumber for each lookup, so map-based and direct resolution agree on every input.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$LeaveRoomAck$Result> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$LeaveRoomAck$Result>() {
          public Room$LeaveRoomAck$Result findValueByNumber(int number) {
            return Room$LeaveRoomAck$Result.forNumber(number);
          }
        };


  /**
   * Assigned once in the private constructor, so each constant's number never changes.
   */
  private final int value;

  private Room$LeaveRoomAck$Result(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.LeaveRoomAck.Result)
}
