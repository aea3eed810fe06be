package com.allalix.fudao.common.check;

/**
 * 登录态
 *
 */

public interface LoginState extends CheckItem {

}
