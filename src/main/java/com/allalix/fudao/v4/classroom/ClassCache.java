package com.allalix.fudao.v4.classroom;

public interface ClassCache {

    void setPageIndex(int index);

    void setPageCount(int count);

    void setMuted(boolean mute);

    boolean isMuted();

    void setVolume(int volume);

    int getVolume();

    int getPageIndex();

    void setZoomLevel(int level);

    int getZoomLevel();

    void setScale(float scale);

    float getScale();

    /**
     * Rotation is set in whole degrees but read back as a float.
     */
    float getRotation();

    void setRotation(int degree);

    void setOffsetX(float offsetX);

    int getOffsetX();

    int getOffsetY();
}
