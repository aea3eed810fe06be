/*
 * Singleton holding one load-more container in a static field, so every caller shares it.
 * getContainer returns null until setContainer runs, and each set replaces the previous value.
 */
package com.allalix.fudao.lessonplan.planlist;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanLoadMoreContainer;

public final class PackagePlanLoadMoreHolder {
    public static final PackagePlanLoadMoreHolder instance = new PackagePlanLoadMoreHolder();
    private static PackagePlanLoadMoreContainer container;

    private PackagePlanLoadMoreHolder() {

    }

    public final PackagePlanLoadMoreContainer getContainer() {
        return container;
    }

    public final void setContainer(PackagePlanLoadMoreContainer container) {
        PackagePlanLoadMoreHolder.container = container;
    }
}
