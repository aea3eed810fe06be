/*
 * Takes a stem's image strings and Latex content, matching two ExerciseItemView methods.
 */
package com.allalix.fudao.exercise.view;

import com.allalix.latex.Latex;

import java.util.List;

public interface ExerciseStemView {
  void showImages(List<String> images);

  void showLatexContent(List<? extends Latex> contents);
}
