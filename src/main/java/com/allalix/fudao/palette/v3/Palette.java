package com.allalix.fudao.palette.v3;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.allalix.fudao.palette.v3.element.ElementGroup;

import kotlin.jvm.functions.Function0;

/**
 * Operations of a multi-page drawing surface, used by pages and tools.
 */
public interface Palette {
    void addPage(int paramInt);

    Bitmap createBitmap(Rect paramRect, Bitmap.Config paramConfig);

    int getPageCount();

    Page getPage(int paramInt);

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

    void setAttachView(View paramView);

    void setDrawPageTrail(Boolean paramBoolean);

    void setEraserState(boolean paramBoolean);

    void setEraserWidthScale(float paramFloat);

    void setPaintColor(int paramInt);

    void setPaintWidthScale(float paramFloat);

    /**
     * Takes a Kotlin no-argument function, so Kotlin lambdas can be passed directly.
     */
    void postAction(Function0 action);
}
