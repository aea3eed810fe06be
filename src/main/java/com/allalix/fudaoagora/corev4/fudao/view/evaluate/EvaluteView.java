/*
 * Single-method contract letting callers display an implementing view.
 */
package com.allalix.fudaoagora.corev4.fudao.view.evaluate;

public interface EvaluteView {
    void show();
}
