package messaging;

/**
 * Protobuf enum {@code GroupMsgItem.ContentType}
 */
public enum Groupchat$GroupMsgItem$ContentType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UNKNOWN = 0;</code>
   */
  UNKNOWN(0),
  /**
   * <code>TEXT = 1;</code>
   */
  TEXT(1),
  /**
   * <code>IMAGE = 2;</code>
   */
  IMAGE(2),
  /**
   * <code>DOCUMENT = 3;</code>
   */
  DOCUMENT(3),
  /**
   * forNumber never returns UNRECOGNIZED. Getters substitute it when a stored number has no named
   * constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>UNKNOWN = 0;</code>
   */
  public static final int UNKNOWN_VALUE = 0;
  /**
   * <code>TEXT = 1;</code>
   */
  public static final int TEXT_VALUE = 1;
  /**
   * <code>IMAGE = 2;</code>
   */
  public static final int IMAGE_VALUE = 2;
  /**
   * <code>DOCUMENT = 3;</code>
   */
  public static final int DOCUMENT_VALUE = 3;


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
  public static Groupchat$GroupMsgItem$ContentType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Returns null, not UNRECOGNIZED, for any number outside 0 to 3, such as 7 or -1.
   */
  public static Groupchat$GroupMsgItem$ContentType forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return TEXT;
      case 2: return IMAGE;
      case 3: return DOCUMENT;
      default: return null;
    }
  }

  /**
   * The protobuf runtime resolves enum numbers through this map. It delegates to forNumber so the
   * two cannot disagree.
   */
  public static com.google.protobuf.Internal.EnumLiteMap<Groupchat$GroupMsgItem$ContentType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Groupchat$GroupMsgItem$ContentType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Groupchat$GroupMsgItem$ContentType>() {
          public Groupchat$GroupMsgItem$ContentType findValueByNumber(int number) {
            return Groupchat$GroupMsgItem$ContentType.forNumber(number);
          }
        };

  private final int value;

  private Groupchat$GroupMsgItem$ContentType(int value) {
    this.value = value;
  }
}
