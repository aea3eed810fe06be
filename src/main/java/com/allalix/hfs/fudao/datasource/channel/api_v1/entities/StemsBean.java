/*
 * Carries a question stem and its options as KbLatex lists, and can be serialized.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StemsBean implements Serializable {
    /**
     * Starts as Kotlin's read-only empty list, so getStem is not null but cannot be added to.
     */
    private final List<KbLatex> stem = CollectionsKt.emptyList();
    /**
     * Has no initializer, so getOptions returns null until something fills it.
     */
    private HashMap<String, List<KbLatex>> options;

    public final List<KbLatex> getStem() {
        return this.stem;
    }

    public final HashMap<String, List<KbLatex>> getOptions() {
        return this.options;
    }

}
