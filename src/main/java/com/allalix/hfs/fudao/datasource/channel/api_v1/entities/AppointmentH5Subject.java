package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

/**
 * Subjects pairing a Chinese label with an id.
 */
public enum AppointmentH5Subject {
    /**
     * Ids are unordered (21, 20, 3, 6, 5, 27), so look them up by constant and never compute them
     * from position.
     */
    CHINESE("语文", 21),
    MATHEMATICS("数学", 20),
    ENGLISH("英语", 3),
    PHYSICS("物理", 6),
    CHEMISTRY("化学", 5),
    BIOLOGY("生物", 27);

    private final String text;
    private final int id;

    AppointmentH5Subject(String text, int id) {
        this.text = text;
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final String getText() {
        return text;
    }
}
