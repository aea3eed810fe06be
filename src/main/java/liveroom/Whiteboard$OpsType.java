package liveroom;

import com.google.protobuf.Internal;

/**
 * Operation codes grouped by hundreds: 100s draw, 200s apply erase or rotate, 300s dock views.
 */
public enum Whiteboard$OpsType
    implements Internal.EnumLite {
  /**
   * <code>Ops_Undefined = 0;</code>
   */
  Ops_Undefined(0),
  /**
   * <code>Ops_DrawLines = 100;</code>
   * <pre>
   * 画线
   * </pre>
   */
  Ops_DrawLines(100),
  /**
   * <code>Ops_DrawImageURL = 101;</code>
   */
  Ops_DrawImageURL(101),
  /**
   * <code>Ops_DrawImage = 102;</code>
   */
  Ops_DrawImage(102),
  /**
   * <code>Ops_ApplyErase = 200;</code>
   * <pre>
   * 擦除
   * </pre>
   */
  Ops_ApplyErase(200),
  /**
   * <code>Ops_ApplySimpleRotate = 201;</code>
   */
  Ops_ApplySimpleRotate(201),
  /**
   * <code>Ops_DockViewCreate = 300;</code>
   * <pre>
   * 创建 Dock 部件
   * </pre>
   */
  Ops_DockViewCreate(300),
  /**
   * <code>Ops_DockViewControl = 301;</code>
   * <pre>
   * 控制 Dock 动作
   * </pre>
   */
  Ops_DockViewControl(301),
  /**
   * Carries -1, which forNumber never returns.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>Ops_Undefined = 0;</code>
   */
  public static final int Ops_Undefined_VALUE = 0;
  /**
   * <code>Ops_DrawLines = 100;</code>
   * <pre>
   * 画线
   * </pre>
   */
  public static final int Ops_DrawLines_VALUE = 100;
  /**
   * <code>Ops_DrawImageURL = 101;</code>
   */
  public static final int Ops_DrawImageURL_VALUE = 101;
  /**
   * <code>Ops_DrawImage = 102;</code>
   */
  public static final int Ops_DrawImage_VALUE = 102;
  /**
   * <code>Ops_ApplyErase = 200;</code>
   * <pre>
   * 擦除
   * </pre>
   */
  public static final int Ops_ApplyErase_VALUE = 200;
  /**
   * <code>Ops_ApplySimpleRotate = 201;</code>
   */
  public static final int Ops_ApplySimpleRotate_VALUE = 201;
  /**
   * <code>Ops_DockViewCreate = 300;</code>
   * <pre>
   * 创建 Dock 部件
   * </pre>
   */
  public static final int Ops_DockViewCreate_VALUE = 300;
  /**
   * <code>Ops_DockViewControl = 301;</code>
   * <pre>
   * 控制 Dock 动作
   * </pre>
   */
  public static final int Ops_DockViewControl_VALUE = 301;


  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static Whiteboard$OpsType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only the eight listed numbers resolve; gaps such as 103 or 202, and -1, return null rather
   * than UNRECOGNIZED, so callers must check.
   */
  public static Whiteboard$OpsType forNumber(int value) {
    switch (value) {
      case 0: return Ops_Undefined;
      case 100: return Ops_DrawLines;
      case 101: return Ops_DrawImageURL;
      case 102: return Ops_DrawImage;
      case 200: return Ops_ApplyErase;
      case 201: return Ops_ApplySimpleRotate;
      case 300: return Ops_DockViewCreate;
      case 301: return Ops_DockViewControl;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Whiteboard$OpsType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Runtime lookup table; delegates to forNumber, so unlisted numbers map to null.
   */
  private static final Internal.EnumLiteMap<
      Whiteboard$OpsType> internalValueMap =
        new Internal.EnumLiteMap<Whiteboard$OpsType>() {
          public Whiteboard$OpsType findValueByNumber(int number) {
            return Whiteboard$OpsType.forNumber(number);
          }
        };


  /**
   * Wire number fixed per constant at construction; getNumber returns it unchanged.
   */
  private final int value;

  private Whiteboard$OpsType(int value) {
    this.value = value;
  }
}
