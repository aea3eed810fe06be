/*
 * Callback run when an evaluation is submitted, carrying one boolean flag.
 */
package com.allalix.fudaoagora.corev4.newui.alert.evaluate;

public interface EvaluationDialog {
    void onEvaluationSubmitted(boolean enable);
}
