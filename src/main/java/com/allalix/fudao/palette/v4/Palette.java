/*
 * Declares what a multi-page drawing surface offers: page lookup, insertion and removal, scrolling
 * and page geometry, paint and eraser settings, capture of a region as a bitmap, and access to the
 * shared CacheManager and ElementGroup.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.allalix.fudao.palette.v4.element.ElementGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Palette {
    Bitmap captureRegion(Rect rect, Bitmap.Config config);

    void clearPaletteState();

    CacheManager getCacheManager();

    Boolean getDrawPageTrail();

    ElementGroup getElementGroup();

    float getEraserWidthScale();

    Page getPage(int pageNum);

    int getPageCount();

    int getPageHeight();

    int getPageScrollY();

    int getPageTop(int pageNum);

    int getPaintColor();

    float getPaintWidthScale();

    int getValidateContentBottom();

    void insertPage(int pageNum);

    boolean isPageEmpty(int pageNum);

    void recyclePages();

    void refreshPages();

    void removePage(int pageNum);

    /**
     * Takes a Kotlin no-argument function returning Unit, so Kotlin lambdas can be passed
     * directly.
     */
    void runAfterRender(Function0<Unit> action);

    void scrollToPage(int pageNum);

    void setAttachView(View view);

    void setDrawPageTrail(Boolean drawPageTrail);

    void setEraserState(boolean eraserState);

    void setEraserWidthScale(float scale);

    void setPaintColor(int color);

    void setPaintWidthScale(float scale);
}
