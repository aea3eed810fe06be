/*
 * Callback invoked with the Latex item that was clicked.
 */
package com.allalix.latex;

public interface LatexClickListener {

    void onLatexClick(Latex latex);
}
