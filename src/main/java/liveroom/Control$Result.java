/*
 * Maps a two-value outcome, Success as 0 and Fail as 1, to and from wire numbers in the
 * protobuf-lite enum form. valueOf and the map from internalGetValueMap both decode through
 * forNumber.
 */
package liveroom;

import com.google.protobuf.Internal;

public enum Control$Result implements Internal.EnumLite {
    Success(0),
    Fail(1),
    UNRECOGNIZED(-1);

    public static final int Fail_VALUE = 1;

    public static final int Success_VALUE = 0;
    private static final Internal.EnumLiteMap<Control$Result> internalValueMap = new Internal.EnumLiteMap<Control$Result>() {
        @Override
        public Control$Result findValueByNumber(int number) {
            return Control$Result.forNumber(number);
        }
    };
    private final int value;

    Control$Result(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    @Deprecated
    public static Control$Result valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns Success for 0 and Fail for 1; any other number, including UNRECOGNIZED's -1, returns
     * null, for example forNumber(2).
     */
    public static Control$Result forNumber(int value) {
        if (value == 0) {
            return Success;
        }
        if (value != 1) {
            return null;
        }
        return Fail;
    }

    public static Internal.EnumLiteMap<Control$Result> internalGetValueMap() {
        return internalValueMap;
    }
}
