/*
 * Declares one no-argument show method for implementers to display themselves.
 */
package com.allalix.fudaoagora.corev3.fudao.view.evaluate;

public interface EvaluteView {
    public void show();
}
