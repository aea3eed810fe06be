/*
 * Protobuf lite enum of SetTeacherAck result codes spread over sparse ranges: 0 to 10 without 5,
 * then 31 and 32, then 101 to 107 without 104, and 1000. getNumber returns the code stored by the
 * constructor. forNumber, which the value map also calls, does the reverse lookup.
 */
package scheduling;

import com.google.protobuf.Internal;

public enum Dial$SetTeacherAck$Result implements Internal.EnumLite {
  Unknown(0),

  Unavailable(1),

  Refused(2),

  InsufficientBalance(3),

  InsufficientBeans(4),

  /**
   * Code 5 is skipped: InsufficientBeans is 4 and StudentDisable is 6, so forNumber(5) returns
   * null.
   */
  StudentDisable(6),

  TeacherDisable(7),

  AccountTypeNotMatch(8),

  ClassConflict(9),

  Timeout(10),

  /**
   * Codes 11 to 30 are unassigned; the next group starts at 31.
   */
  TeacherOffline(31),

  TeacherNoResponse(32),

  GetSessionIDError(101),

  SQLError(102),

  AuthAPIError(103),

  /**
   * 104 has no constant, so NoAvailableServer sits at 105 after AuthAPIError at 103.
   */
  NoAvailableServer(105),

  CreateRoomError(106),

  InternalError(107),

  /**
   * The only code above 107; everything from 108 to 999 is unassigned.
   */
  TeacherAudioError(1000),

  UNRECOGNIZED(-1),
  ;

  public static final int Unknown_VALUE = 0;

  public static final int Unavailable_VALUE = 1;

  public static final int Refused_VALUE = 2;

  public static final int InsufficientBalance_VALUE = 3;

  public static final int InsufficientBeans_VALUE = 4;

  public static final int StudentDisable_VALUE = 6;

  public static final int TeacherDisable_VALUE = 7;

  public static final int AccountTypeNotMatch_VALUE = 8;

  public static final int ClassConflict_VALUE = 9;

  public static final int Timeout_VALUE = 10;

  public static final int TeacherOffline_VALUE = 31;

  public static final int TeacherNoResponse_VALUE = 32;

  public static final int GetSessionIDError_VALUE = 101;

  public static final int SQLError_VALUE = 102;

  public static final int AuthAPIError_VALUE = 103;

  public static final int NoAvailableServer_VALUE = 105;

  public static final int CreateRoomError_VALUE = 106;

  public static final int InternalError_VALUE = 107;

  public static final int TeacherAudioError_VALUE = 1000;


  @Override
  public final int getNumber() {
    return value;
  }

  @Deprecated
  public static Dial$SetTeacherAck$Result valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any code without a case returns null, for example 5, 50, 104 or -1. UNRECOGNIZED is therefore
   * never the result, and callers must test for null.
   */
  public static Dial$SetTeacherAck$Result forNumber(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Unavailable;
      case 2: return Refused;
      case 3: return InsufficientBalance;
      case 4: return InsufficientBeans;
      case 6: return StudentDisable;
      case 7: return TeacherDisable;
      case 8: return AccountTypeNotMatch;
      case 9: return ClassConflict;
      case 10: return Timeout;
      case 31: return TeacherOffline;
      case 32: return TeacherNoResponse;
      case 101: return GetSessionIDError;
      case 102: return SQLError;
      case 103: return AuthAPIError;
      case 105: return NoAvailableServer;
      case 106: return CreateRoomError;
      case 107: return InternalError;
      case 1000: return TeacherAudioError;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Dial$SetTeacherAck$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Built once when the class loads and exposed through internalGetValueMap; it forwards to
   * forNumber.
   */
  private static final Internal.EnumLiteMap<
      Dial$SetTeacherAck$Result> internalValueMap =
        new Internal.EnumLiteMap<Dial$SetTeacherAck$Result>() {
          @Override
          public Dial$SetTeacherAck$Result findValueByNumber(int number) {
            return Dial$SetTeacherAck$Result.forNumber(number);
          }
        };

  private final int value;

  private Dial$SetTeacherAck$Result(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:scheduling.Dial.SetTeacherAck.Result)
}
