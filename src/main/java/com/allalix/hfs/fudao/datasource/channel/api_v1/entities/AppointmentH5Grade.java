/*
 * Grade choices pairing a Chinese label with a numeric value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

public enum AppointmentH5Grade {
    /**
     * Values are not contiguous: junior grades are 10, 20, 30 and senior grade one is 50, while
     * grades two and three split into arts and science variants, 61/62 and 71/72. Map by value,
     * never by ordinal.
     */
    CHU_YI("初一", 10),
    CHU_ER("初二", 20),
    CHU_SAN("初三", 30),
    GAO_YI("高一", 50),
    GAO_ER_WEN("高二文", 61),
    GAO_ER_LI("高二理", 62),
    GAO_SAN_WEN("高三文", 71),
    GAO_SAN_LI("高三理", 72);

    private final String text;
    private final int value;

    AppointmentH5Grade(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public final String getText() {
        return text;
    }

    public final int getValue() {
        return value;
    }
}
