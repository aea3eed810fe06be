/*
 * Holds one read-only title string, null by default, exposed by getTitle.
 */
package com.allalix.fudao.api.fudao;

public final class TitleHolder {
    private String title;

    public final String getTitle() {
        return this.title;
    }
}
