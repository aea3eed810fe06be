/*
 * Builds two int tables indexed by Reward ordinal, each giving case numbers 1 to 9 to the nine
 * listed rewards in the same order, so both tables hold the same contents. Both arrays are sized
 * from Reward.values(), so any constant not listed reads as 0.
 */
package com.allalix.fudaoagora.corev4.supervise;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Reward;

// Reward 的 switch 序号映射表
public final class RewardSwitchMap {
    /**
     * This table is allocated at its declaration, which runs before the static block because
     * static initializers execute in source order.
     */
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward = new int[Reward.values().length];
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$;

    static {
        // Each constant is kept in a local, so the second table is filled with the same ordinals
        // without looking them up again; WORD_PRAISE, for example, maps to 1 in both tables.
        Reward reward = Reward.WORD_PRAISE;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward.ordinal()] = 1;
        Reward reward1 = Reward.WORD_666;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward1.ordinal()] = 2;
        Reward reward2 = Reward.WORD_STUNNING;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward2.ordinal()] = 3;
        Reward reward3 = Reward.WORD_VERY_GOOD;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward3.ordinal()] = 4;
        Reward reward4 = Reward.WORD_PERFECT;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward4.ordinal()] = 5;
        Reward reward5 = Reward.SEND_FLOWER;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward5.ordinal()] = 6;
        Reward reward6 = Reward.FINGER_HEART;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward6.ordinal()] = 7;
        Reward reward7 = Reward.GREAT;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward7.ordinal()] = 8;
        Reward reward8 = Reward.THANK_TEACHER;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward[reward8.ordinal()] = 9;
        // The second table has to be allocated here, before any of its entries are written below.
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$ = new int[Reward.values().length];
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward.ordinal()] = 1;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward1.ordinal()] = 2;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward2.ordinal()] = 3;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward3.ordinal()] = 4;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward4.ordinal()] = 5;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward5.ordinal()] = 6;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward6.ordinal()] = 7;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward7.ordinal()] = 8;
        $SwitchMap$com$allalix$hfs$fudao$datasource$channel$api_v1$entities$Reward$[reward8.ordinal()] = 9;
    }
}
