/*
 * Protobuf lite enum mapping group numbers to constants. getNumber returns the stored number, and
 * forNumber and the value map go the other way.
 */
package scheduling;

import com.google.protobuf.Internal;

public enum Base$Group implements Internal.EnumLite {
  GroupUndefined(0),

  Room(1),

  Dial(2),

  UNRECOGNIZED(-1),
  ;

  public static final int GroupUndefined_VALUE = 0;

  public static final int Room_VALUE = 1;

  public static final int Dial_VALUE = 2;


  @Override
  public final int getNumber() {
    return value;
  }

  @Deprecated
  public static Base$Group valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only 0, 1 and 2 resolve. Any other number, including -1, returns null, so UNRECOGNIZED never
   * comes from here and callers must handle null.
   */
  public static Base$Group forNumber(int value) {
    switch (value) {
      case 0: return GroupUndefined;
      case 1: return Room;
      case 2: return Dial;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<Base$Group>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Exposed through internalGetValueMap; it delegates to forNumber and so gives the same null for
   * unknown numbers.
   */
  private static final Internal.EnumLiteMap<
      Base$Group> internalValueMap =
        new Internal.EnumLiteMap<Base$Group>() {
          @Override
          public Base$Group findValueByNumber(int number) {
            return Base$Group.forNumber(number);
          }
        };

  private final int value;

  private Base$Group(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:scheduling.Base.Group)
}
