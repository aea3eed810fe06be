/*
 * Declares paired getters and setters for cached classroom display and audio settings and the page
 * position; no ranges, units or defaults are fixed here, so implementers decide them.
 */
package com.allalix.fudao.v3.classroom;

public interface ClassCache {
    void setQuality(int quality);

    void setScale(float scale);

    void setBrightness(int brightness);

    float getZoom();

    boolean isMuted();

    int getCurrentPage();

    void setMuted(boolean state);

    void setCurrentPage(int page);

    int getTotalPages();

    void setVolume(int volume);

    float getScale();

    int getVolume();

    void setTotalPages(int pages);

    void setZoom(float zoom);

    int getQuality();

    int getBrightness();
}
