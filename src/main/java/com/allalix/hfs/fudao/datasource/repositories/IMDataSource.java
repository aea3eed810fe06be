/*
 * Each call returns a Flowable of plain entities with no HfsResult envelope. Records and contacts
 * are keyed by a numeric user id, while teacher and student cards are looked up separately by user
 * name.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMMessageRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMSessionItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMUserInfo;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The messages, contacts and user cards of the IM, read over HTTP.
 */
public interface IMDataSource {

    Flowable<List<IMMessageRecord>> getMessageRecords(String sessionId, long userId, int messageCount, String action);

    Flowable<List<IMSessionItem>> getContacts(long userId, int start);

    Flowable<IMUserInfo> getTeacherUserInfo(String userName);

    Flowable<IMUserInfo> getStudentUserInfo(String userName);

}
