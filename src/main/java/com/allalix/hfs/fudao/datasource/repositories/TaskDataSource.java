/*
 * Declares task and credit item calls as RxJava Flowables of HfsResult. getTaskDetail, startTask
 * and finishTask take a task id and, like the argument-free getTaskResults, return a TaskResult.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult;

import io.reactivex.Flowable;

import java.util.List;

public interface TaskDataSource {
    Flowable<HfsResult<TaskResult>> getTaskDetail(String taskId);

    Flowable<HfsResult<TaskResult>> getTaskResults();

    Flowable<HfsResult<TaskResult>> startTask(String taskId);

    Flowable<HfsResult<CreditItem>> getCreditItem(String itemId);

    Flowable<HfsResult<TaskResult>> finishTask(String taskId);

    /**
     * List form of getCreditItem: it takes a list of item ids and returns a list of CreditItem.
     */
    Flowable<HfsResult<List<CreditItem>>> getCreditItems(List<String> itemIds);
}
