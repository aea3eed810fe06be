/*
 * Callback that receives a finished DrawLine once a stroke completes.
 */
package com.allalix.fudao.palette.v4_newui;

public interface OnDrawLineListener {
    void onStrokeFinished(DrawLine line);
}
