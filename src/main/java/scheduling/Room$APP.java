/*
 * Converts between Room.APP wire numbers 0 to 3 and their enum constants. forNumber holds the only
 * number-to-constant switch, and valueOf and the value map both reuse it; getNumber reads a
 * constant's number back. A number with no case resolves to null, never to UNRECOGNIZED.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.APP}
 */
public enum Room$APP
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UnknownApp = 0;</code>
   */
  UnknownApp(0),
  /**
   * <code>Fudao = 1;</code>
   */
  Fudao(1),
  /**
   * <code>Haofenshu = 2;</code>
   */
  Haofenshu(2),
  /**
   * <code>FudaoHD = 3;</code>
   */
  FudaoHD(3),
  /**
   * Carries -1, and forNumber has no case for -1, so no lookup by number ever yields this
   * constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>UnknownApp = 0;</code>
   */
  public static final int UnknownApp_VALUE = 0;
  /**
   * <code>Fudao = 1;</code>
   */
  public static final int Fudao_VALUE = 1;
  /**
   * <code>Haofenshu = 2;</code>
   */
  public static final int Haofenshu_VALUE = 2;
  /**
   * <code>FudaoHD = 3;</code>
   */
  public static final int FudaoHD_VALUE = 3;


  /**
   * Returns the number stored by the constructor unchanged, so UNRECOGNIZED reports -1 here
   * instead of failing.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$APP valueOf(int value) {
    return forNumber(value);
  }

  public static Room$APP forNumber(int value) {
    switch (value) {
      case 0: return UnknownApp;
      case 1: return Fudao;
      case 2: return Haofenshu;
      case 3: return FudaoHD;
      // Any other number, for example 4 or -1, falls through to null, so callers must check the
      // result before using it.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$APP>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$APP> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$APP>() {
          public Room$APP findValueByNumber(int number) {
            return Room$APP.forNumber(number);
          }
        };


  /**
   * Set once in the constructor and only read afterwards, by getNumber.
   */
  private final int value;

  private Room$APP(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.APP)
}
