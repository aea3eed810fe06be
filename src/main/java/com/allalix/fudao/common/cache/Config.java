package com.allalix.fudao.common.cache;

/**
 * 缓存配置项
 */

public interface Config {

}
