/*
 * Converts Room.LessonType numbers 0 to 3 to enum constants and back. forNumber contains the one
 * switch, which valueOf and the value map both call, and getNumber returns the number given to
 * each constant's constructor. A number without a case yields null, never UNRECOGNIZED.
 */
package scheduling;

/**
 * Protobuf enum {@code Room.LessonType}
 */
public enum Room$LessonType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>UndefinedLesson = 0;</code>
   */
  UndefinedLesson(0),
  /**
   * <code>TrialLesson = 1;</code>
   */
  TrialLesson(1),
  /**
   * <code>NormalLesson = 2;</code>
   */
  NormalLesson(2),
  /**
   * <code>QALesson = 3;</code>
   */
  QALesson(3),
  /**
   * Holds -1, a number forNumber does not match, so lookup by number cannot return it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>UndefinedLesson = 0;</code>
   */
  public static final int UndefinedLesson_VALUE = 0;
  /**
   * <code>TrialLesson = 1;</code>
   */
  public static final int TrialLesson_VALUE = 1;
  /**
   * <code>NormalLesson = 2;</code>
   */
  public static final int NormalLesson_VALUE = 2;
  /**
   * <code>QALesson = 3;</code>
   */
  public static final int QALesson_VALUE = 3;


  /**
   * Returns the stored field as is; for example, QALesson gives 3 and UNRECOGNIZED gives -1.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static Room$LessonType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Resolves a number through direct cases; forNumber(1) returns TrialLesson, for example.
   */
  public static Room$LessonType forNumber(int value) {
    switch (value) {
      case 0: return UndefinedLesson;
      case 1: return TrialLesson;
      case 2: return NormalLesson;
      case 3: return QALesson;
      // Numbers such as 4 or -1 reach this branch and return null, which callers must handle.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Room$LessonType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Delegates to forNumber, so the runtime's lookups share the same cases and the same null
   * result.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Room$LessonType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<Room$LessonType>() {
          public Room$LessonType findValueByNumber(int number) {
            return Room$LessonType.forNumber(number);
          }
        };


  private final int value;

  /**
   * Private, so the constants listed above are the only instances, each with a fixed number.
   */
  private Room$LessonType(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:Room.LessonType)
}
