/*
 * Maps a difficulty level from 1 to 5 to its Chinese label through a singleton, INSTANCE, which
 * the static initializer creates once.
 */
package com.allalix.fudao.utils;

/**
 * 难度 1-易；2-较易；3-中等；4-较难；5-难
 */
public final class DifficultyText {

    private DifficultyText() {

    }

    public final String getDifficultyText(int difficultyLevel) {
        String text;
        switch (difficultyLevel) {
            case 1:
                text = "容易";
                break;
            case 2:
                text = "较易";
                break;
            case 3:
                text = "中等";
                break;
            case 4:
                text = "较难";
                break;
            case 5:
                text = "困难";
                break;
            // Any value outside 1–5, such as 0, 6 or a negative number, gets the same label as
            // level 5.
            default:
                text = "困难";
        }
        return text;
    }

    public static final DifficultyText INSTANCE;

    static {
        DifficultyText instance = new DifficultyText();
        INSTANCE = instance;
    }
}
