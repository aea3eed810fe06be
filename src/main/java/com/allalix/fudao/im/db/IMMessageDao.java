/*
 * Declares the storage operations on DbMessage rows: single and bulk insert, lookups by session,
 * server or client message id, unread and total counts per session, read-flag updates and bulk
 * delete by server ids.
 */
package com.allalix.fudao.im.db;

import java.util.List;

public interface IMMessageDao {
    void insert(DbMessage message);

    void insertAll(List<DbMessage> messages);

    List<DbMessage> queryHistory(String sessionId, String limit, int offset, long timestamp);

    List<DbMessage> queryBySessionId(String sessionId);

    List<DbMessage> queryByServerMsgIds(List<String> serverMsgIds);

    DbMessage queryByServerMsgId(String serverMsgId);

    DbMessage queryByClientMsgId(String clientMsgId);

    int getUnreadCount(String sessionId);

    DbMessage queryLastMessage(String sessionId, String loginInfoId);

    void updateReadFlag(String sessionId, String serverMsgId, long clientMsgId, int unread);

    int countMessages(String sessionId);

    void deleteByServerMsgIds(List<String> serverMsgs);
}
