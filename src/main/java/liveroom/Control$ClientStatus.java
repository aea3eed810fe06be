/*
 * Maps the client status wire numbers 0 to 4 to enum constants and back, in the protobuf-lite enum
 * form. forNumber is the only decoding step: the deprecated valueOf and the value map returned by
 * internalGetValueMap both delegate to it, so a new status needs a constant plus a case in
 * forNumber.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Control$ClientStatus implements Internal.EnumLite {
    StatusUndefined(0),
    Foreground(1),
    Background(2),
    AnswerPhone(3),
    ProgramCrash(4),
    /**
     * UNRECOGNIZED holds -1, which forNumber never maps to, so this constant is never produced by
     * decoding a number.
     */
    UNRECOGNIZED(-1);

    public static final int AnswerPhone_VALUE = 3;

    public static final int Background_VALUE = 2;

    public static final int Foreground_VALUE = 1;

    public static final int ProgramCrash_VALUE = 4;

    public static final int StatusUndefined_VALUE = 0;
    private static final Internal.EnumLiteMap<Control$ClientStatus> internalValueMap = new Internal.EnumLiteMap<Control$ClientStatus>() {
        @Override
        public Control$ClientStatus findValueByNumber(int number) {
            return Control$ClientStatus.forNumber(number);
        }
    };
    private final int value;

    Control$ClientStatus(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static Control$ClientStatus valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Any number outside 0 to 4 yields null rather than UNRECOGNIZED: forNumber(3) gives
     * AnswerPhone, while forNumber(5) or forNumber(-1) gives null, which callers must check.
     */
    public static Control$ClientStatus forNumber(int value) {
        switch (value) {
            case 0:
                return StatusUndefined;
            case 1:
                return Foreground;
            case 2:
                return Background;
            case 3:
                return AnswerPhone;
            case 4:
                return ProgramCrash;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<Control$ClientStatus> internalGetValueMap() {
        return internalValueMap;
    }
}
