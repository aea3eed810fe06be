/*
 * Protobuf lite enum of three contiguous result codes, 0 to 2, plus UNRECOGNIZED holding -1.
 * getNumber reads the stored code and forNumber maps a code back.
 */
package scheduling;

import com.google.protobuf.Internal;

public enum Dial$SetStudentAck$Result implements Internal.EnumLite {
  Agree(0),

  Refused(1),

  Timeout(2),

  UNRECOGNIZED(-1),
  ;

  public static final int Agree_VALUE = 0;

  public static final int Refused_VALUE = 1;

  public static final int Timeout_VALUE = 2;


  @Override
  public final int getNumber() {
    return value;
  }

  @Deprecated
  public static Dial$SetStudentAck$Result valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any code outside 0 to 2, for instance 3, returns null. So does -1, so UNRECOGNIZED never comes
   * back from here.
   */
  public static Dial$SetStudentAck$Result forNumber(int value) {
    switch (value) {
      case 0: return Agree;
      case 1: return Refused;
      case 2: return Timeout;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Dial$SetStudentAck$Result>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Value map returned by internalGetValueMap; it forwards to forNumber and so shares its null for
   * unknown codes.
   */
  private static final Internal.EnumLiteMap<
      Dial$SetStudentAck$Result> internalValueMap =
        new Internal.EnumLiteMap<Dial$SetStudentAck$Result>() {
          @Override
          public Dial$SetStudentAck$Result findValueByNumber(int number) {
            return Dial$SetStudentAck$Result.forNumber(number);
          }
        };

  private final int value;

  private Dial$SetStudentAck$Result(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:scheduling.Dial.SetStudentAck.Result)
}
