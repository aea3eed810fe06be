/*
 * Implementers supply three no-argument calls: show an empty state, show a failure state, or hide.
 */
package com.allalix.base;

public interface DefaultViewDelegate {
    void showEmpty();
    void showFail();
    void hide();
}
