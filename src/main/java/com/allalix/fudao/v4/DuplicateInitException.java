package com.allalix.fudao.v4;

/**
 * 重复 init 异常
 */
public class DuplicateInitException extends Exception{
    
}
