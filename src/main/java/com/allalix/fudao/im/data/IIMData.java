package com.allalix.fudao.im.data;

import java.util.List;

/**
 * Every query returns an io.reactivex.Flowable wrapper; none returns data directly.
 */
public interface IIMData {
    io.reactivex.Flowable<List<MessageRecord>> queryMessages(String sessionId, long timestamp, int limit, String messageId);

    io.reactivex.Flowable<UserInfo> getUserInfo(String username);

    io.reactivex.Flowable<UserInfo> getUserInfoFromServer(String username);

    io.reactivex.Flowable<List<SessionItem>> querySessions(long timestamp, int limit);
}
