/*
 * Callback that LessonApi.createChatFragment receives for opening a chat screen by name and id2.
 */
package com.allalix.fudao.api.lesson;

public interface ChatNavigator {
    void showChatScreen(String name, String id2);
}
