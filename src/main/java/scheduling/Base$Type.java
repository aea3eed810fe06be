/*
 * Protobuf lite enum of message type numbers in two ranges, with 0 as the undefined type. Numbers
 * 1 to 9 belong to constants prefixed R_ and 100 to 106 to constants prefixed D_. getNumber
 * returns the number given to the constructor, including -1 for UNRECOGNIZED, while forNumber maps
 * a number back to its constant.
 */
package scheduling;

import com.google.protobuf.Internal;

public enum Base$Type implements Internal.EnumLite {
  TypeUndefined(0),

  R_JoinRoom(1),

  R_JoinRoomAck(2),

  R_LeaveRoom(3),

  R_LeaveRoomAck(4),

  R_Kickout(5),

  R_Auth(6),

  R_AuthAck(7),

  R_CancelAuth(8),

  R_CancelAuthAck(9),

  /**
   * Numbering jumps from 9 to 100; numbers 10 to 99 match no constant.
   */
  D_SetTeacher(100),

  D_SetTeacherAck(101),

  D_SetStudent(102),

  D_SetStudentAck(103),

  D_SetTeacherCancel(104),

  D_SetStudentCancel(105),

  D_CommandAck(106),

  /**
   * forNumber never returns this constant, since -1 falls to its default case.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int TypeUndefined_VALUE = 0;

  public static final int R_JoinRoom_VALUE = 1;

  public static final int R_JoinRoomAck_VALUE = 2;

  public static final int R_LeaveRoom_VALUE = 3;

  public static final int R_LeaveRoomAck_VALUE = 4;

  public static final int R_Kickout_VALUE = 5;

  public static final int R_Auth_VALUE = 6;

  public static final int R_AuthAck_VALUE = 7;

  public static final int R_CancelAuth_VALUE = 8;

  public static final int R_CancelAuthAck_VALUE = 9;

  public static final int D_SetTeacher_VALUE = 100;

  public static final int D_SetTeacherAck_VALUE = 101;

  public static final int D_SetStudent_VALUE = 102;

  public static final int D_SetStudentAck_VALUE = 103;

  public static final int D_SetTeacherCancel_VALUE = 104;

  public static final int D_SetStudentCancel_VALUE = 105;

  public static final int D_CommandAck_VALUE = 106;


  @Override
  public final int getNumber() {
    return value;
  }

  @Deprecated
  public static Base$Type valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Unknown numbers, such as 50 in the gap or 107 past the end, fall to default and return null
   * rather than UNRECOGNIZED.
   */
  public static Base$Type forNumber(int value) {
    switch (value) {
      case 0: return TypeUndefined;
      case 1: return R_JoinRoom;
      case 2: return R_JoinRoomAck;
      case 3: return R_LeaveRoom;
      case 4: return R_LeaveRoomAck;
      case 5: return R_Kickout;
      case 6: return R_Auth;
      case 7: return R_AuthAck;
      case 8: return R_CancelAuth;
      case 9: return R_CancelAuthAck;
      case 100: return D_SetTeacher;
      case 101: return D_SetTeacherAck;
      case 102: return D_SetStudent;
      case 103: return D_SetStudentAck;
      case 104: return D_SetTeacherCancel;
      case 105: return D_SetStudentCancel;
      case 106: return D_CommandAck;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Base$Type>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Same lookup as forNumber, wrapped as the EnumLiteMap that internalGetValueMap returns; it is
   * created once when the class initialises.
   */
  private static final Internal.EnumLiteMap<
      Base$Type> internalValueMap =
        new Internal.EnumLiteMap<Base$Type>() {
          @Override
          public Base$Type findValueByNumber(int number) {
            return Base$Type.forNumber(number);
          }
        };

  private final int value;

  private Base$Type(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:scheduling.Base.Type)
}
