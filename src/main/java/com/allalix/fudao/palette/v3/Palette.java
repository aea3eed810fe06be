/*
 * Declares what a multi-page drawing surface offers: adding, removing and looking up pages, scroll
 * and page geometry queries, paint and eraser settings, access to the shared element group and
 * cache manager, and posting work as a Kotlin function.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.allalix.fudao.palette.v3.element.ElementGroup;

import kotlin.jvm.functions.Function0;

public interface Palette {
    void addPage(int pageIndex);

    Bitmap createBitmap(Rect rect, Bitmap.Config config);

    int getPageCount();

    Page getPage(int index);

    ElementGroup getElementGroup();

    CacheManager getCacheManager();

    Boolean getDrawPageTrail();

    int getPageHeight();

    int getPageScrollY();

    float getPaintWidthScale();

    float getEraserWidthScale();

    int getPaintColor();

    int getValidateContentBottom();

    boolean hasPage(int pageNum);

    boolean isPageReady(int index);

    void onPageChanged(int paramInt);

    void refresh();

    void removePage(int pageNum);

    void reset();

    void clearContent();

    int getPageTop(int pageNum);

    void setAttachView(View view);

    void setDrawPageTrail(Boolean drawPageTrail);

    void setEraserState(boolean on);

    void setEraserWidthScale(float scale);

    void setPaintColor(int color);

    void setPaintWidthScale(float scale);

    /**
     * Function0 is Kotlin's no-argument function type, so a Kotlin lambda can be passed directly.
     */
    void postAction(Function0 action);
}
