package com.allalix.fudao.api.resource;

/**
 * Where the resource picker is opened from: a chat, a class or the resources tab.
 */
public enum ResourceMode {
    CHAT_MODE,
    FUDAO_MODE,
    TAB_MODE
}
