/*
 * Two device kinds, each carrying a fixed string tag that getTag returns.
 */
package com.allalix.hfs.fudao;

public enum Device {
    PHONE("an"), PAD("an_pad");

    private final String tag;

    Device(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }
}
