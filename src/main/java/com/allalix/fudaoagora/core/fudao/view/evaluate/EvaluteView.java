package com.allalix.fudaoagora.core.fudao.view.evaluate;

/**
 * Contract for a view that can be made visible with a single show call.
 */
public interface EvaluteView {
    void show();
}
