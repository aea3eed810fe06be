package scheduling;

/**
 * Protobuf enum {@code Room.JoinRoomAck.Result}
 */
public enum Room$JoinRoomAck$Result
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
   * <pre>
   *主动取消
   * </pre>
   *
   * <code>StuCancel = 101;</code>
   */
  StuCancel(101),
  /**
   * <code>StuOffline = 102;</code>
   */
  StuOffline(102),
  /**
   * <pre>
   *无可用服务器
   * </pre>
   *
   * <code>NoAvailableServer = 105;</code>
   */
  NoAvailableServer(105),
  /**
   * <pre>
   *创建房间错误
   * </pre>
   *
   * <code>CreateRoomError = 106;</code>
   */
  CreateRoomError(106),
  /**
   * <code>SQLError = 107;</code>
   */
  SQLError(107),
  /**
   * <code>GetSessionIDError = 108;</code>
   */
  GetSessionIDError(108),
  /**
   * <code>RoomClosed = 109;</code>
   */
  RoomClosed(109),
  /**
   * <code>HTTPErr = 110;</code>
   */
  HTTPErr(110),
  /**
   * <code>ParamErr = 111;</code>
   */
  ParamErr(111),
  /**
   * <code>OtherErr = 199;</code>
   */
  OtherErr(199),
  /**
   * forNumber never returns this; getNumber on it gives -1, which none of the listed results use.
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
   * <pre>
   *主动取消
   * </pre>
   *
   * <code>StuCancel = 101;</code>
   */
  public static final int StuCancel_VALUE = 101;
  /**
   * <code>StuOffline = 102;</code>
   */
  public static final int StuOffline_VALUE = 102;
  /**
   * <pre>
   *无可用服务器
   * </pre>
   *
   * <code>NoAvailableServer = 105;</code>
   */
  public static final int NoAvailableServer_VALUE = 105;
  /**
   * <pre>
   *创建房间错误
   * </pre>
   *
   * <code>CreateRoomError = 106;</code>
   */
  public static final int CreateRoomError_VALUE = 106;
  /**
   * <code>SQLError = 107;</code>
   */
  public static final int SQLError_VALUE = 107;
  /**
   * <code>GetSessionIDError = 108;</code>
   */
  public static final int GetSessionIDError_VALUE = 108;
  /**
   * <code>RoomClosed = 109;</code>
   */
  public static final int RoomClosed_VALUE = 109;
  /**
   * <code>HTTPErr = 110;</code>
   */
  public static final int HTTPErr_VALUE = 110;
  /**
   * <code>ParamErr = 111;</code>
   */
  public static final int ParamErr_VALUE = 111;
  /**
   * <code>OtherErr = 199;</code>
   */
  public static final int OtherErr_VALUE = 199;


  /**
   * Use this, not ordinal(), for the wire value, because the two differ: HTTPErr has ordinal 9 but
   * number 110.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$JoinRoomAck$Result valueOf(int value) {
    // Same as forNumber, gaps included.
    return forNumber(value);
  }

  /**
   * The numbers are sparse: 0, 1, 101, 102, 105 to 111 and 199. Anything between them returns
   * null, so forNumber(2), forNumber(103), forNumber(104) and forNumber(112) are all null, while
   * forNumber(105) is NoAvailableServer. Callers must null-check before switching on the result.
   */
  public static Room$JoinRoomAck$Result forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Succ;
      case 101: return StuCancel;
      case 102: return StuOffline;
      case 105: return NoAvailableServer;
      case 106: return CreateRoomError;
      case 107: return SQLError;
      case 108: return GetSessionIDError;
      case 109: return RoomClosed;
      case 110: return HTTPErr;
      case 111: return ParamErr;
      case 199: return OtherErr;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$JoinRoomAck$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Runtime lookup forwarding to forNumber, so gaps such as 103 also map to null.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$JoinRoomAck$Result> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$JoinRoomAck$Result>() {
          public Room$JoinRoomAck$Result findValueByNumber(int number) {
            return Room$JoinRoomAck$Result.forNumber(number);
          }
        };


  private final int value;

  private Room$JoinRoomAck$Result(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.JoinRoomAck.Result)
}
