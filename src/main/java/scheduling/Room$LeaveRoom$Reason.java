/*
 * Maps Room.LeaveRoom.Reason numbers 0, 1, 3, 10 and 12 to enum constants. The numbers are not
 * contiguous, and forNumber's switch, which valueOf and the value map both reuse, matches only
 * those five. getNumber returns the number stored at construction. Every other number resolves to
 * null.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.LeaveRoom.Reason}
 */
public enum Room$LeaveRoom$Reason
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>Unknown = 0;</code>
   */
  Unknown(0),
  /**
   * <code>Active = 1;</code>
   */
  Active(1),
  /**
   * <code>CmdParseErr = 3;</code>
   */
  CmdParseErr(3),
  /**
   * <code>AudioErr = 10;</code>
   */
  AudioErr(10),
  /**
   * <code>QOSTimeout = 12;</code>
   */
  QOSTimeout(12),
  /**
   * -1 has no case in forNumber, so this constant never results from resolving a number.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Unknown = 0;</code>
   */
  public static final int Unknown_VALUE = 0;
  /**
   * <code>Active = 1;</code>
   */
  public static final int Active_VALUE = 1;
  /**
   * <code>CmdParseErr = 3;</code>
   */
  public static final int CmdParseErr_VALUE = 3;
  /**
   * <code>AudioErr = 10;</code>
   */
  public static final int AudioErr_VALUE = 10;
  /**
   * <code>QOSTimeout = 12;</code>
   */
  public static final int QOSTimeout_VALUE = 12;


  /**
   * Gives back the stored number; for example, QOSTimeout returns 12 and UNRECOGNIZED returns -1.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$LeaveRoom$Reason valueOf(int value) {
    return forNumber(value);
  }

  /**
   * The cases skip 2 and 4 to 9 and 11, so those numbers fall through even though they lie between
   * listed ones.
   */
  public static Room$LeaveRoom$Reason forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Active;
      case 3: return CmdParseErr;
      case 10: return AudioErr;
      case 12: return QOSTimeout;
      // For example, 2, 11 or -1 lands here and returns null, so callers need a null check.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$LeaveRoom$Reason>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Forwards each number to forNumber, inheriting its gaps and its null result.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$LeaveRoom$Reason> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$LeaveRoom$Reason>() {
          public Room$LeaveRoom$Reason findValueByNumber(int number) {
            return Room$LeaveRoom$Reason.forNumber(number);
          }
        };


  /**
   * Written only by the private constructor and read by getNumber.
   */
  private final int value;

  private Room$LeaveRoom$Reason(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.LeaveRoom.Reason)
}
