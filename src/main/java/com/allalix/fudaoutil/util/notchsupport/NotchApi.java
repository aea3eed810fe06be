package com.allalix.fudaoutil.util.notchsupport;

/**
 * 刘海屏相关适配
 */
public interface NotchApi {
}
