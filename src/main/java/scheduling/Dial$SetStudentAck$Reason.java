/*
 * Protobuf lite enum of reason codes with only two real values, 0 and 1000. getNumber returns the
 * stored code, and forNumber, which the value map also calls, converts a code back.
 */
package scheduling;

import com.google.protobuf.Internal;

public enum Dial$SetStudentAck$Reason implements Internal.EnumLite {
  Default(0),

  TeacherAudioError(1000),

  UNRECOGNIZED(-1),
  ;

  public static final int Default_VALUE = 0;

  public static final int TeacherAudioError_VALUE = 1000;


  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * Deprecated alias of forNumber, with the same null result for unknown codes.
   */
  @Deprecated
  public static Dial$SetStudentAck$Reason valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only exact matches resolve: forNumber(1000) gives TeacherAudioError, but forNumber(1) or
   * forNumber(-1) returns null.
   */
  public static Dial$SetStudentAck$Reason forNumber(int value) {
    switch (value) {
      case 0: return Default;
      case 1000: return TeacherAudioError;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Dial$SetStudentAck$Reason>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      Dial$SetStudentAck$Reason> internalValueMap =
        new Internal.EnumLiteMap<Dial$SetStudentAck$Reason>() {
          @Override
          public Dial$SetStudentAck$Reason findValueByNumber(int number) {
            return Dial$SetStudentAck$Reason.forNumber(number);
          }
        };

  private final int value;

  private Dial$SetStudentAck$Reason(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:scheduling.Dial.SetStudentAck.Reason)
}
