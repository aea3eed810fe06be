/*
 * Declares two exam paper reads: a PaperInfo list filtered by an ExamListReq object, and the
 * detail of one paper, which needs the numeric paper id together with exam, student and subject
 * strings.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamListReq;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamPaperDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaperInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface ExamPaperDataSource {
    Flowable<HfsResult<List<PaperInfo>>> loadExamPapers(ExamListReq examListReq);

    /**
     * paperId is a long while examId is a String, so the compiler rejects the two if they are
     * swapped.
     */
    Flowable<HfsResult<ExamPaperDetail>> loadExamPaperDetail(long paperId,
                                                     String examId,
                                                     String studentId,
                                                     String subject);
}
