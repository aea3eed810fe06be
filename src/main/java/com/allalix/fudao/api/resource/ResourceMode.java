package com.allalix.fudao.api.resource;

/**
 * Where the resource library is opened: from a chat, inside a class, or as the resources tab.
 */
public enum ResourceMode {
    CHAT_MODE, FUDAO_MODE, TAB_MODE
}
