package com.allalix.kit.server.film;

/**
 * The kinds of log lines the debug kit can show live.
 */
public enum FilmType {
    BOSS_LOG, RT_LOG
}
