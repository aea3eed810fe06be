package com.allalix.fudao.im.data;

import java.util.List;

/**
 * Every query returns an io.reactivex.b wrapper; none returns data directly.
 */
public interface IIMData {
    io.reactivex.b<List<MessageRecord>> queryMessages(String sessionId, long timestamp, int limit, String messageId);

    io.reactivex.b<UserInfo> getUserInfo(String username);

    io.reactivex.b<UserInfo> getUserInfoFromServer(String username);

    io.reactivex.b<List<SessionItem>> querySessions(long timestamp, int limit);
}
