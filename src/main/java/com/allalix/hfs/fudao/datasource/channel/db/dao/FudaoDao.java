/*
 * Declares a data-access contract over four entity types. Judge elements and question elements
 * each have a lookup by several int keys, plus insert, update, list-all and clear. Rate history
 * has list, insert and clear, courses have list and insert, and there is also a clearAll and a
 * session save. Only signatures are declared here.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.support.annotation.WorkerThread;

import com.allalix.hfs.fudao.datasource.channel.db.entities.Course;
import com.allalix.hfs.fudao.datasource.channel.db.entities.JudgeElement;
import com.allalix.hfs.fudao.datasource.channel.db.entities.QuestionElement;
import com.allalix.hfs.fudao.datasource.channel.db.entities.RateInfo;

import java.util.List;

public interface FudaoDao {

    JudgeElement findItem(int knowledge, int questionIndex, int schoolId, int stageId);

    void insertItem(JudgeElement judgeElement);

    void deleteAll();

    List<JudgeElement> getAllItems();

    void updateItem(JudgeElement judgeElement);

    void insertRecord(QuestionElement questionElement);

    void clearRecords();

    QuestionElement findRecords(int knowledge, int questionIndex, int questionType, int schoolId);

    void updateRecord(QuestionElement questionElement);

    List<QuestionElement> getAllRecords();

    List<RateInfo> getAllHistory();

    void insertHistory(RateInfo rateInfo);

    void clearHistory();

    List<Course> getAllTags();

    void clearAll();

    void insertBlock(Course course);

    @WorkerThread
    long saveSession(String ssid, String userId, int entertime);
}
