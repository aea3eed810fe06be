/*
 * Builds nine lookup tables, with one int slot per GuideIndicator.Location ordinal, that turn a
 * Location into a small case number for a switch statement. Each table is sized from
 * Location.values().length and filled once in the static initializer, so lookups read the numbers
 * by ordinal without calling getValue. Seven tables give LEFT 1, TOP 2, RIGHT 3 and BOTTOM 4. The
 * other two swap the ends, giving BOTTOM 1 and LEFT 4.
 */
package com.allalix.fudaoagora.corev3.fudao.widget.guide;

public final class LocationSwitchMap {
    /**
     * Created at its declaration, which runs before the static block in textual order, so the
     * block can write into it directly. With the four constants it holds [1, 2, 3, 4] by ordinal:
     * LEFT at 0 gets 1, and BOTTOM at 3 gets 4.
     */
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location = new int[GuideIndicator.Location.values().length];
    /**
     * This and the seven tables below are blank finals: Java requires each to be assigned exactly
     * once in the static initializer, which the block does before filling it.
     */
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$;
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$;
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$;
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$;
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$;
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$;
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$;
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$$;

    static {
        // The four constants are read once into locals and reused for every table. Slots are
        // indexed by ordinal (LEFT 0 to BOTTOM 3), and in the standard tables the stored number
        // equals getValue, one higher than the ordinal.
        GuideIndicator.Location location = GuideIndicator.Location.LEFT;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location[location.ordinal()] = 1;
        GuideIndicator.Location location1 = GuideIndicator.Location.TOP;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location[location1.ordinal()] = 2;
        GuideIndicator.Location location2 = GuideIndicator.Location.RIGHT;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location[location2.ordinal()] = 3;
        GuideIndicator.Location location3 = GuideIndicator.Location.BOTTOM;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location[location3.ordinal()] = 4;
        // A table must be allocated before its slots are set, since writing a slot first would
        // throw NullPointerException on the still-null static field.
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$[location.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$[location3.ordinal()] = 4;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$[location.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$[location3.ordinal()] = 4;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$[location.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$[location3.ordinal()] = 4;
        // This table reverses LEFT and BOTTOM. BOTTOM's slot (ordinal 3) gets 1 and LEFT's slot
        // (ordinal 0) gets 4, while TOP and RIGHT keep 2 and 3, giving [4, 2, 3, 1] by ordinal.
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$[location3.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$[location.ordinal()] = 4;
        // Same reversed layout as the table above, [4, 2, 3, 1] by ordinal, so a switch reading
        // either one matches BOTTOM on case 1.
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$[location3.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$[location.ordinal()] = 4;
        // Back to the standard layout [1, 2, 3, 4], which this table shares with the two after it.
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$[location.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$[location3.ordinal()] = 4;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$[location.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$[location3.ordinal()] = 4;
        // Like every other table, this last one assigns all four ordinals, so no slot keeps Java's
        // default 0, a value none of the tables uses as a case number.
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$$ = new int[GuideIndicator.Location.values().length];
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$$[location.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$$[location1.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$$[location2.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev3$fudao$widget$guide$GuideIndicator$Location$$$$$$$$[location3.ordinal()] = 4;
    }
}
