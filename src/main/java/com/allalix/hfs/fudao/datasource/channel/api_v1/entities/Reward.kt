/*
 * Enum of reward gestures and praise words, each holding a code string; gesture and word codes
 * overlap, so valueOf needs isWord to pick the set, and text gives the display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * 点赞和教师打赏
 */
enum class Reward(val value: String) {
    /**
     * Codes repeat across groups, for example SEND_FLOWER and WORD_PRAISE are both "1".
     */
    NONE("0"), SEND_FLOWER("1"), FINGER_HEART("2"), GREAT("3"), THANK_TEACHER("4"), WORD_PRAISE("1"), WORD_666("2"), WORD_STUNNING("3"), WORD_PERFECT("4"), WORD_VERY_GOOD("5");
    
    companion object {
        /**
         * Takes "type:N" strings, not the bare value: with isWord, "type:3" gives WORD_STUNNING,
         * otherwise GREAT; gestures stop at "type:4", and unmatched strings give NONE.
         */
        fun valueOf(type: String, isWord: Boolean): Reward =
                if (isWord) {
                    when (type) {
                        "type:1" -> WORD_PRAISE
                        "type:2" -> WORD_666
                        "type:3" -> WORD_STUNNING
                        "type:4" -> WORD_PERFECT
                        "type:5" -> WORD_VERY_GOOD
                        else -> NONE
                    }
                } else {
                    when (type) {
                        "type:1" -> SEND_FLOWER
                        "type:2" -> FINGER_HEART
                        "type:3" -> GREAT
                        "type:4" -> THANK_TEACHER
                        else -> NONE
                    }
                }
    }
    
    fun text(): String =
            when (this) {
                SEND_FLOWER -> "送花"
                FINGER_HEART -> "比心"
                GREAT -> "太棒辣"
                THANK_TEACHER -> "蟹蟹老师"
                WORD_PRAISE -> "点赞"
                WORD_666 -> "666"
                WORD_STUNNING -> "棒棒哒"
                WORD_PERFECT -> "Perfect"
                WORD_VERY_GOOD -> "Very Good"
                // NONE shows as an empty label.
                NONE -> ""
            }
}
