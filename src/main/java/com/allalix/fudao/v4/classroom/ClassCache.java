/*
 * Holds per-classroom view state behind getters and setters for the board page, audio, zoom, and
 * pen and eraser settings; page count can only be set and the Y offset only read.
 */
package com.allalix.fudao.v4.classroom;

public interface ClassCache {

    void setPageIndex(int index);

    void setPageCount(int count);

    void setMuted(boolean mute);

    boolean isMuted();

    void setZoomLevel(int level);

    int getVolume();

    int getPageIndex();

    void setPaintColor(int color);

    int getZoomLevel();

    void setEraserWidthScale(float scale);

    float getPaintWidthScale();

    float getEraserWidthScale();

    void setVolume(int offset);

    void setPaintWidthScale(float scale);

    int getPaintColor();

    int getOffsetY();
}
