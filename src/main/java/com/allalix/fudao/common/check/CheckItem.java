package com.allalix.fudao.common.check;

/**
 * 校验规则定义，
 *
 */

public interface CheckItem {

    /**
     * 执行校验
     */
    void run(CheckChain pCheckChain);
}
