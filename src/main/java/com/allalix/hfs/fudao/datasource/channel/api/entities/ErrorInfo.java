/*
 * Fixed list of problem reports, each pairing a numeric status from 1 to 8 with a Chinese
 * description. getStatus and getValue expose the pair, and the last entry, status 8, is the
 * catch-all for other problems.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities;

public enum ErrorInfo {
    ERROR_ONE(1, "上课中断线"),
    ERROR_TWO(2, "听不见学生声音"),
    ERROR_THREE(3, "听不见老师声音"),
    ERROR_FOUR(4, "学生看不到课件"),
    ERROR_FIVE(5, "老师看不到课件"),
    ERROR_SIX(6, "看不到书写痕迹"),
    ERROR_SEVEN(7, "课件加载不出来"),
    ERROR_EIGHT(8, "其它问题");

    private final int status;
    private final String value;

    ErrorInfo(int status, String value) {
        this.status = status;
        this.value = value;
    }

    public final int getStatus() {
        return status;
    }

    public final String getValue() {
        return value;
    }
}
