package messaging;

/**
 * Protobuf enum {@code GroupMsgResp.Result}
 */
public enum Groupchat$GroupMsgResp$Result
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
   * <pre>
   * room 不存在
   * </pre>
   *
   * <code>RoomNotExsit = 10;</code>
   */
  RoomNotExsit(10),
  /**
   * <code>NoPermission = 11;</code>
   */
  NoPermission(11),
  /**
   * forNumber never returns UNRECOGNIZED. Callers substitute it when a number has no named
   * constant.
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
  /**
   * <pre>
   * room 不存在
   * </pre>
   *
   * <code>RoomNotExsit = 10;</code>
   */
  public static final int RoomNotExsit_VALUE = 10;
  /**
   * <code>NoPermission = 11;</code>
   */
  public static final int NoPermission_VALUE = 11;


  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Groupchat$GroupMsgResp$Result valueOf(int value) {
    return forNumber(value);
  }

  /**
   * The numbers have a gap, so 3 through 9 return null just like any other unlisted value. Only 0,
   * 1, 2, 10 and 11 map to constants.
   */
  public static Groupchat$GroupMsgResp$Result forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Succ;
      case 2: return Fail;
      case 10: return RoomNotExsit;
      case 11: return NoPermission;
      default: return null;
    }
  }

  /**
   * Lookup used by the protobuf runtime. Because it delegates to forNumber, a newly added constant
   * needs only a new case there.
   */
  public static com.google.protobuf.Internal.EnumLiteMap<Groupchat$GroupMsgResp$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Groupchat$GroupMsgResp$Result> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Groupchat$GroupMsgResp$Result>() {
          public Groupchat$GroupMsgResp$Result findValueByNumber(int number) {
            return Groupchat$GroupMsgResp$Result.forNumber(number);
          }
        };

  private final int value;

  private Groupchat$GroupMsgResp$Result(int value) {
    this.value = value;
  }
}
