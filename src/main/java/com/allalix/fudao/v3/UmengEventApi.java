/*
 * Reports a named analytics event with string key-value attributes.
 */
package com.allalix.fudao.v3;

import java.util.Map;

/**
 * 友盟事件上报
 */
public interface UmengEventApi {

    void logEvent(String eventName, Map<String, String> eventValue);
}
