/*
 * Getters and setters for classroom playback settings: volume, brightness, page index, zoom and
 * scale, plus read-only playing state, frame rate and bitrate; level setters take floats.
 */
package com.allalix.fudao.classroom;

public interface ClassCache {
    int getVolume();

    void setVolumeLevel(float level);

    void setVolume(int volume);

    void setMuted(boolean isMuted);

    int getBrightness();

    void setBrightnessLevel(float level);

    void setBrightness(int brightness);

    int getPageIndex();

    void setPageIndex(int pageIndex);

    float getZoom();

    void setZoom(int zoom);

    float getScale();

    void setScale(int scale);

    boolean isPlaying();

    int getFrameRate();

    int getBitrate();
}
