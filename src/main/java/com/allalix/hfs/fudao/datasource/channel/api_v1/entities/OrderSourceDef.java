/*
 * String codes that tag where an order came from, declared on a source-retained annotation and
 * repeated in a Companion singleton reached through COMPANION. Raw source strings must match these
 * values exactly, including case and separators.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderSourceDef {
    String WEB = "web";
    String APP = "app";
    String WEIMOB = "weimob";
    /**
     * Two values use hyphens ("mini-program", "boss-card"), while SESSION_BALANCE_REMADE uses
     * underscores, so the separator is part of each code.
     */
    String MINI_PROGRAM = "mini-program";
    String BOSS_CARD = "boss-card";
    String BACKSTAGE = "backstage";
    String CHANGE = "change";
    /**
     * The field is named TRANSFER, but its value is "transform". Code that matches the raw string
     * must use the value, not the field name.
     */
    String TRANSFER = "transform";
    String BAOPOKE = "baopoke";
    String UPGRADE6040 = "upgrade6040";
    String SESSION_BALANCE_REMADE = "session_balance_remade";
    String HUIXUE = "huixue";
    /**
     * Public handle to the Companion singleton, whose INSTANCE field is package-private.
     */
    Companion COMPANION = Companion.INSTANCE;

    public final static class Companion {
        static final Companion INSTANCE = new Companion();


        public static final String WEB = "web";
        public static final String APP = "app";
        public static final String WEIMOB = "weimob";
        public static final String MINI_PROGRAM = "mini-program"; //微信小程序
        public static final String BOSS_CARD = "boss-card"; //小实卡片扫码
        public static final String BACKSTAGE = "backstage";
        public static final String CHANGE = "change";
        public static final String TRANSFER = "transform";
        public static final String BAOPOKE = "baopoke";
        public static final String UPGRADE6040 = "upgrade6040";
        public static final String SESSION_BALANCE_REMADE = "session_balance_remade";
        public static final String HUIXUE = "huixue";

        private Companion() {}
    }
}
