/*
 * Contract for the paged drawing surface. It groups page lookup and removal, scrolling and page
 * geometry, pen color and width scales, eraser state, the element group, the CacheManager, redraw
 * and reset, and capture of a region into a bitmap of a chosen config. setReadyCallback takes a
 * Kotlin Function0, so a Kotlin lambda can be passed directly.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.allalix.fudao.palette.v4_newui.element.ElementGroup;

import kotlin.jvm.functions.Function0;

public interface Palette {
    void setReadyCallback(Function0 readyCallback);

    boolean isPageLoaded(int pageNum);

    Bitmap captureRegion(Rect targetRegion, Bitmap.Config config);
    
    Page getPage(int position);

    void setPageScrollY(int scrollY);

    void scrollToPage(int pageNum);

    void removePage(int pageNum);

    CacheManager getCacheManager();

    Boolean getDrawPageTrail();

    ElementGroup getElementGroup();

    float getEraserWidthScale();

    int getPageCount();

    int getPageHeight();

    int getPageScrollY();

    int getPaintColor();

    float getPaintWidthScale();

    int getValidateContentBottom();

    void clearCache();

    int getPageTop(int pageNum);

    void reset();

    void redraw();

    void setAttachView(View attachView);

    void setDrawPageTrail(Boolean drawPageTrail);

    void setEraserState(boolean enabled);

    void setEraserWidthScale(float eraserWidthScale);

    void setPaintColor(int paintColor);

    void setPaintWidthScale(float paintWidthScale);
}
