/*
 * Declares uploads made around a lesson: courseware use, study progress, homework and lesson
 * scores, ratings, picture upload and picture tagging, each answering through an HfsResult
 * Flowable. It also declares one raw file upload.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PostPictureResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PictureInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UsedCoursewaresInfos;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;

public interface FudaoDataSource {

    Flowable<HfsResult<Object>> submitUsedCoursewares(String lessonId, UsedCoursewaresInfos coursewaresInfos);

    Flowable<HfsResult<Object>> reportStudyProgress(String lessonId, int totalTime);

    Flowable<HfsResult<Object>> submitHomeworkScore(String lessonId, float score, String feedback);

    Flowable<HfsResult<Object>> submitLessonRating(String lessonId, int score);

    /**
     * Score types differ across these calls: the homework score and the lesson level are floats,
     * while the rating and the total are ints.
     */
    Flowable<HfsResult<Object>> submitLessonScore(String lessonId, int total, String feedback, float level, String teacherId);

    /**
     * Answers with a PostPictureResult, while submitPictureTags takes an image id string, Integer
     * tag codes and a free note.
     */
    Flowable<HfsResult<PostPictureResult>> uploadPicture(String lessonId, PictureInfo pictureInfo);

    Flowable<HfsResult<Object>> submitPictureTags(String imageId, List<Integer> tags, String note);

    /**
     * This is the only call here without an HfsResult; its Flowable emits a String for the given
     * File.
     */
    Flowable<String> uploadFile(File file);
}
