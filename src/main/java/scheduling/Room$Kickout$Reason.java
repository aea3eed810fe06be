/*
 * Converts Room.Kickout.Reason numbers 0 to 4 to enum constants and back. forNumber holds the
 * switch, and valueOf and the value map both call it, while getNumber returns the number each
 * constant was built with. Unmatched numbers give null, so UNRECOGNIZED is never produced by
 * lookup.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.Kickout.Reason}
 */
public enum Room$Kickout$Reason
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>Unknown = 0;</code>
   */
  Unknown(0),
  /**
   * <code>Reentry = 1;</code>
   */
  Reentry(1),
  /**
   * <code>ActiveClose = 2;</code>
   */
  ActiveClose(2),
  /**
   * <code>CmdParseErr = 3;</code>
   */
  CmdParseErr(3),
  /**
   * <code>ForceClose = 4;</code>
   */
  ForceClose(4),
  /**
   * -1 is not among forNumber's cases, so this constant is unreachable through number lookup.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Unknown = 0;</code>
   */
  public static final int Unknown_VALUE = 0;
  /**
   * <code>Reentry = 1;</code>
   */
  public static final int Reentry_VALUE = 1;
  /**
   * <code>ActiveClose = 2;</code>
   */
  public static final int ActiveClose_VALUE = 2;
  /**
   * <code>CmdParseErr = 3;</code>
   */
  public static final int CmdParseErr_VALUE = 3;
  /**
   * <code>ForceClose = 4;</code>
   */
  public static final int ForceClose_VALUE = 4;


  /**
   * Returns the constructor-stored number unchanged; for example, ForceClose returns 4 and
   * UNRECOGNIZED returns -1.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$Kickout$Reason valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Each listed number maps to exactly one constant; forNumber(2) returns ActiveClose, for
   * example.
   */
  public static Room$Kickout$Reason forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Reentry;
      case 2: return ActiveClose;
      case 3: return CmdParseErr;
      case 4: return ForceClose;
      // A number such as 5 or -1 lands here and yields null instead of a reason.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$Kickout$Reason>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Sends every lookup through forNumber, keeping the map consistent with the static method, null
   * results included.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$Kickout$Reason> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$Kickout$Reason>() {
          public Room$Kickout$Reason findValueByNumber(int number) {
            return Room$Kickout$Reason.forNumber(number);
          }
        };


  /**
   * Set once per constant and never changed, so getNumber is stable.
   */
  private final int value;

  private Room$Kickout$Reason(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.Kickout.Reason)
}
