/*
 * Immutable pair of page width and height, set once in the constructor; no units or range checks
 * are applied.
 */
package com.allalix.fudaoagora.corev3.fudao;

/**
 * Description：page页宽、高
 */
public final class PageSize {
    private final int width;
    private final int height;

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
