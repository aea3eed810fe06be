package com.allalix.fudaoagora.corev3.fudao.alert;

/**
 * 上课需要实现的接口
 */
public interface IClassLauncher {
}
