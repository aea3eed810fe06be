/*
 * Declares what an exercise screen delegates: binding a stem view, binding options, showing
 * exercise or analysis content in an item view, and building related ContentExt lists, plus stem
 * options and an editable flag. Item methods pair an ExerciseItemView with an id string.
 */
package com.allalix.fudao.exercise.hanlder;

import com.allalix.fudao.exercise.view.ExerciseItemView;
import com.allalix.fudao.exercise.view.ExerciseStemView;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ContentExt;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions;

import java.util.ArrayList;
import java.util.List;

public interface ExerciseHandler {
  void handleItemAction(ExerciseItemView view, String exId);

  KbStemOptions getStemOptions();

  boolean isEditable();

  void bindStem(ExerciseStemView stemView);

  void bindOptions(ExerciseItemView itemView, String exYxId, ArrayList<String> list);

  void showExercise(ExerciseItemView itemView, String exYxId);

  void showAnalysis(ExerciseItemView itemView, String exYxId);

  List<ContentExt> createRelatedContents(ExerciseItemView itemView, String exYxId);
}
