/*
 * Navigation hooks for adding the step-two, step-three and handwriting fragments.
 */
package com.allalix.fudao.setting.contract;

public interface ContractNavigator {

    void addStepThreeFragment();

    void addStepTwoFragment();

    void addHandWriteFragment();
}
