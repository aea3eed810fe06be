/*
 * Protobuf lite enum of cancel result codes in two groups: 0 and 1, then 105 to 108. getNumber
 * returns the stored code, and forNumber and the value map translate a code back to its constant.
 */
package scheduling;

import com.google.protobuf.Internal;

public enum Dial$SetStudentCancel$Result implements Internal.EnumLite {
  StuCancel(0),

  StuOffline(1),

  /**
   * Numbering skips from 1 to 105, so codes 2 to 104 have no constant.
   */
  NoAvailableServer(105),

  CreateRoomError(106),

  SQLError(107),

  GetSessionIDError(108),

  UNRECOGNIZED(-1),
  ;

  public static final int StuCancel_VALUE = 0;

  public static final int StuOffline_VALUE = 1;

  public static final int NoAvailableServer_VALUE = 105;

  public static final int CreateRoomError_VALUE = 106;

  public static final int SQLError_VALUE = 107;

  public static final int GetSessionIDError_VALUE = 108;


  @Override
  public final int getNumber() {
    return value;
  }

  @Deprecated
  public static Dial$SetStudentCancel$Result valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Returns null for every code without a case, such as 2 or 104, and for -1, so callers must
   * check for null before use.
   */
  public static Dial$SetStudentCancel$Result forNumber(int value) {
    switch (value) {
      case 0: return StuCancel;
      case 1: return StuOffline;
      case 105: return NoAvailableServer;
      case 106: return CreateRoomError;
      case 107: return SQLError;
      case 108: return GetSessionIDError;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Dial$SetStudentCancel$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Created once when the class initialises and returned by internalGetValueMap; lookups go
   * through forNumber.
   */
  private static final Internal.EnumLiteMap<
      Dial$SetStudentCancel$Result> internalValueMap =
        new Internal.EnumLiteMap<Dial$SetStudentCancel$Result>() {
          @Override
          public Dial$SetStudentCancel$Result findValueByNumber(int number) {
            return Dial$SetStudentCancel$Result.forNumber(number);
          }
        };

  private final int value;

  private Dial$SetStudentCancel$Result(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:scheduling.Dial.SetStudentCancel.Result)
}
