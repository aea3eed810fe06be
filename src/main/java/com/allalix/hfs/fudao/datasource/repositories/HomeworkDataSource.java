/*
 * Declares homework operations. Items and pending items are listed as Pagination objects, and a
 * homework's basis, questions, PDF, report and task results load from HfsResult Flowables. Answers
 * move as HomeworkAnswer. createHomeworkAnswer yields one from a homework id and its
 * HomeworkPdfDetail, saveHomeworkAnswer and submitQuestionAnswer take a per-question status,
 * loadHomeworkAnswers reads a homework's answers back, and submitHomeworkAnswers sends a list with
 * a timeout.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkBasisInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkReport;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult;

import java.util.List;

/**
 * Mixes direct results (void, long, Pagination) with io.reactivex return types; saveHomeworkAnswer
 * is the only one returning a Completable.
 */
public interface HomeworkDataSource {

    /**
     * Keyed by a long id, while the other homework calls take the id as a String.
     */
    void deleteHomeworkById(long homeworkId);

    Pagination<HomeworkItem> loadHomeworkItems();

    void refreshHomework();

    /**
     * status is a long here but an int in saveHomeworkAnswer and submitQuestionAnswer.
     */
    void updateHomeworkStatus(String homeworkId, long status);

    io.reactivex.Flowable<HfsResult<HomeworkBasisInfo>> loadHomeworkBasis(String homeworkId);

    io.reactivex.Flowable<HfsResult<List<HomeworkQuestionDetail>>> loadHomeworkQuestionsById(String homeworkId);

    /**
     * Differs from loadHomeworkQuestionsById only by the extra token string, and both emit the
     * same list type.
     */
    io.reactivex.Flowable<HfsResult<List<HomeworkQuestionDetail>>> loadHomeworkQuestionDetails(String homeworkId, String token);

    io.reactivex.Flowable<HfsResult<HomeworkPdfDetail>> loadHomeworkPdf(String homeworkId);

    /**
     * Takes the same HomeworkQuestionDetail list that the two question loads emit, so their
     * payload can be passed straight in, and it returns synchronously.
     */
    void saveHomeworkQuestions(List<HomeworkQuestionDetail> questions);

    io.reactivex.Flowable<HomeworkAnswer> createHomeworkAnswer(String homeworkId, HomeworkPdfDetail pdfDetail);

    /**
     * taskItems, and questions in submitHomeworkAnswers, are typed List<?>, so a list of any
     * element type compiles here.
     */
    io.reactivex.Flowable<HfsResult<List<TaskResult>>> loadTaskResults(String homeworkId, long timeout, int errorCode, List<?> taskItems);

    /**
     * The count is ready when the call returns, with no Flowable to subscribe to.
     */
    long countPendingHomework();

    /** When the student last opened the homework's report (0: never). */
    long getCheckedClickTime(String homeworkId);

    /**
     * The HomeworkAnswer is passed in, not returned, and the Completable reports only completion
     * or error.
     */
    io.reactivex.Completable saveHomeworkAnswer(String questionId, int status, String lecturerId, HomeworkAnswer homework);

    Pagination<HomeworkItem> loadPendingHomeworkItems();

    io.reactivex.Flowable<List<HomeworkAnswer>> loadHomeworkAnswers(String homeworkId);

    /**
     * Unlike saveHomeworkAnswer, it takes the question detail in place of a lecturer id and an
     * answer, and it emits the resulting HomeworkAnswer.
     */
    io.reactivex.Flowable<HomeworkAnswer> submitQuestionAnswer(String questionId, int status, HomeworkQuestionDetail question);

    io.reactivex.Flowable<HfsResult<Object>> submitHomeworkAnswers(String homeworkId, long timeout, List<?> questions);

    io.reactivex.Flowable<HfsResult<HomeworkReport>> loadHomeworkReport(String homeworkId);
}
