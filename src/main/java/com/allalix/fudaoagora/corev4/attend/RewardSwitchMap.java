/*
 * Builds two tables indexed by Reward ordinal at class initialization. Each numbers WORD_PRAISE
 * through THANK_TEACHER from 1 to 9 in listing order, and any Reward constant not listed reads 0.
 */
package com.allalix.fudaoagora.corev4.attend;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Reward;

/**
 * Desc:    Reward 序号到 switch 分支编号的映射表
 */
public final class RewardSwitchMap {

    public static final int[] rewardMap = new int[Reward.values().length];
    /**
     * Holds the same nine values as rewardMap. An entry added to one table but not the other reads
     * 0 in the second, and the two tables then disagree.
     */
    public static final int[] rewardMapAlt = new int[Reward.values().length];

    static {

        rewardMap[Reward.WORD_PRAISE.ordinal()] = 1;
        rewardMap[Reward.WORD_666.ordinal()] = 2;
        rewardMap[Reward.WORD_STUNNING.ordinal()] = 3;
        rewardMap[Reward.WORD_VERY_GOOD.ordinal()] = 4;
        rewardMap[Reward.WORD_PERFECT.ordinal()] = 5;
        rewardMap[Reward.SEND_FLOWER.ordinal()] = 6;
        rewardMap[Reward.FINGER_HEART.ordinal()] = 7;
        rewardMap[Reward.GREAT.ordinal()] = 8;
        rewardMap[Reward.THANK_TEACHER.ordinal()] = 9;

        rewardMapAlt[Reward.WORD_PRAISE.ordinal()] = 1;
        rewardMapAlt[Reward.WORD_666.ordinal()] = 2;
        rewardMapAlt[Reward.WORD_STUNNING.ordinal()] = 3;
        rewardMapAlt[Reward.WORD_VERY_GOOD.ordinal()] = 4;
        rewardMapAlt[Reward.WORD_PERFECT.ordinal()] = 5;
        rewardMapAlt[Reward.SEND_FLOWER.ordinal()] = 6;
        rewardMapAlt[Reward.FINGER_HEART.ordinal()] = 7;
        rewardMapAlt[Reward.GREAT.ordinal()] = 8;
        rewardMapAlt[Reward.THANK_TEACHER.ordinal()] = 9;

    }
}
