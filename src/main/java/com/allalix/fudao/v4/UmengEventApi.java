package com.allalix.fudao.v4;

import java.util.Map;

/**
 * 友盟log 统计
 */
public interface UmengEventApi {
    /**
     * 友盟打点
     * @param eventId 事件 id
     * @param paramMap 事件参数 map
     */
    void sendEvent(String eventId, Map<String, String> paramMap);
}
