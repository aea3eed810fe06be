/*
 * Navigation callbacks that show the contract, identity and student information pages.
 */
package com.allalix.fudao.bussiness.account.contract;

public interface ContractNavigator {
    //显示合同页
    void addHandWriteFragment();
    //显示学生信息页（step3）
    void addStepThreeFragment();
    //显示身份信息页（step2）
    void addStepTwoFragment();
}
