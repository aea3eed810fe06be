package liveroom;

import com.google.protobuf.Internal;

/**
 * Dock view action code; the wire numbers 0, 1 and 2 stand for Expand, Shrink and Destroy.
 */
public enum Whiteboard$DockAction
    implements Internal.EnumLite {
  /**
   * <code>Expand = 0;</code>
   *
   * <pre>
   * 动作枚举
   * 展开
   * </pre>
   */
  Expand(0),
  /**
   * <code>Shrink = 1;</code>
   *
   * <pre>
   * 缩小
   * </pre>
   */
  Shrink(1),
  /**
   * <code>Destroy = 2;</code>
   *
   * <pre>
   * 销毁
   * </pre>
   */
  Destroy(2),
  /**
   * Carries -1, which forNumber never maps back to this constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Expand = 0;</code>
   *
   * <pre>
   * 动作枚举
   * 展开
   * </pre>
   */
  public static final int Expand_VALUE = 0;
  /**
   * <code>Shrink = 1;</code>
   *
   * <pre>
   * 缩小
   * </pre>
   */
  public static final int Shrink_VALUE = 1;
  /**
   * <code>Destroy = 2;</code>
   *
   * <pre>
   * 销毁
   * </pre>
   */
  public static final int Destroy_VALUE = 2;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Whiteboard$DockAction valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only 0, 1 and 2 resolve; any other number, -1 included, returns null rather than UNRECOGNIZED,
   * so callers must check.
   */
  public static Whiteboard$DockAction forNumber(int value) {
    switch (value) {
      case 0: return Expand;
      case 1: return Shrink;
      case 2: return Destroy;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Whiteboard$DockAction>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Runtime lookup; it defers to forNumber, so unknown numbers give null.
   */
  private static final Internal.EnumLiteMap<
      Whiteboard$DockAction> internalValueMap =
        new Internal.EnumLiteMap<Whiteboard$DockAction>() {
          public Whiteboard$DockAction findValueByNumber(int number) {
            return Whiteboard$DockAction.forNumber(number);
          }
        };


  private final int value;

  private Whiteboard$DockAction(int value) {
    this.value = value;
  }
}
