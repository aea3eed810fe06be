/*
 * Defines two int codes selecting what a search covers, 1 for resources and 2 for coursewares,
 * mirrored from Companion constants into the interface fields.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResourceSearchTypeDef {

    int RESOURCE = Companion.RESOURCE;
    int COURSEWARE = Companion.COURSEWARE;

    Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int RESOURCE = 1;
        public static final int COURSEWARE = 2;

        private Companion() {

        }
    }
}
