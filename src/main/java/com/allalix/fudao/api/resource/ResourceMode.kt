package com.allalix.fudao.api.resource

/**
 * Where a resource list is shown: in a chat, in a class, or as a tab of the home screen.
 */
enum class ResourceMode {
    CHAT_MODE, FUDAO_MODE, TAB_MODE
}
