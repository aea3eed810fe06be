/*
 * Implementers switch refreshing on or off with a flag, and start or end a refresh.
 */
package com.allalix.base;

public interface RefreshDelegate {
    void enableRefresh(boolean refresh);
    void showRefresh();
    void finishRefresh();
}
