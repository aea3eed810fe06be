/*
 * Declares a getter and setter pair for one URL string.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

/**
 * Function: 用于给缓存行为用
 *
 */
public interface WebViewUrlCache {

    public String getUrl();

    void setUrl(String url);
}
