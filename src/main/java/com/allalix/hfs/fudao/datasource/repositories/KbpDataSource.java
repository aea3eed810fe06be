/*
 * Declares one read of weak knowledge points for a selected exam id, emitted as a list inside an
 * HfsResult Flowable.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeakKnowledgePoint;

import io.reactivex.Flowable;

import java.util.List;

public interface KbpDataSource {

    Flowable<HfsResult<List<WeakKnowledgePoint>>> loadWeakKnowledgePoints(String selectedExamId);
}
