package com.allalix.fudao.message.data;

import com.allalix.fudao.core.im.MessageRecordCallback;
import com.allalix.fudao.im.data.MessageItem;
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceInfo;

import io.reactivex.Flowable;

import java.io.File;

/**
 * Record fetching reports through a callback. The three load methods instead return
 * Flowable<MessageItem>, one per kind of source: resource entity, file or path.
 */
public interface MessageDataSource {
  /**
   * count caps how many records one call asks for, starting from timeStamp.
   */
  void fetchRecords(String conversationId, long timeStamp, int count,
      MessageRecordCallback callback);

  Flowable<MessageItem> loadMessagesForEntity(final ResourceInfo resource,
      String conversationId);

  Flowable<MessageItem> loadMessagesFromFile(final File file, String conversationId);

  Flowable<MessageItem> loadMessagesFromPath(final String path,
      String conversationId);
}
