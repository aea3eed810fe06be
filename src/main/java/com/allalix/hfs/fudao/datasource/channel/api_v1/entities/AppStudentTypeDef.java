/*
 * Numbers three student states in order: new is 1, audition is 2 and official is 3. The values are
 * duplicated on a Companion singleton, and SOURCE retention keeps the annotation out of the
 * compiled classes.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppStudentTypeDef {

    int NEW_USER = 1;

    int AUDITION_USER = 2;

    int OFFICIAL_USER = 3;

    Companion COMPANION = Companion.INSTANCE;

    final class Companion{

        private Companion(){}

        public static final int NEW_USER = 1;
        public static final int AUDITION_USER = 2;
        public static final int OFFICIAL_USER = 3;

        static final Companion INSTANCE = new Companion();

    }

}
