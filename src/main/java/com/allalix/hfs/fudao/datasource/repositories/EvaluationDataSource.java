/*
 * Declares evaluation reads: home-page homework for a page index as an HfsResult Flowable, stage
 * evaluations as a Pagination, and a subject list of Integers.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomePageHomework;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluation;

import io.reactivex.Flowable;

import java.util.List;

public interface EvaluationDataSource {

    Flowable<HfsResult<HomePageHomework>> loadHomePageHomework(int pageIndex);

    Flowable<HfsResult<List<Integer>>> getSubject();

    /**
     * Takes a pageIndex yet still returns a Pagination, so the caller chooses the page to start
     * from.
     */
    Pagination<StageEvaluation> loadStageEvaluation(int pageIndex);
}
