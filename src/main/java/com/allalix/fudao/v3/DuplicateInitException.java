package com.allalix.fudao.v3;

/**
 * 重复初始化异常
 */
public class DuplicateInitException extends Exception {
}
