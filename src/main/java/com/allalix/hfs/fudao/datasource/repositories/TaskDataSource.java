package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult;

import io.reactivex.b;

import java.util.List;

public interface TaskDataSource {
    b<HfsResult<TaskResult>> getTaskDetail(String taskId);

    /**
     * Takes no task id, unlike the other task methods.
     */
    b<HfsResult<TaskResult>> getTaskResults();

    b<HfsResult<TaskResult>> startTask(String taskId);

    b<HfsResult<CreditItem>> getCreditItem(String itemId);

    b<HfsResult<TaskResult>> finishTask(String taskId);

    /**
     * Batch form of getCreditItem: a list of item ids in, a list of items out.
     */
    b<HfsResult<List<CreditItem>>> getCreditItems(List<String> itemIds);
}
