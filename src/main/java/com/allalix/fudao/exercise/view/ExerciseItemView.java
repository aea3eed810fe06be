/*
 * Takes one item's image strings, Latex content, title, or an empty state.
 */
package com.allalix.fudao.exercise.view;

import com.allalix.latex.Latex;

import java.util.List;

public interface ExerciseItemView {

  void showImages(List<String> images);

  void showLatexContent(List<? extends Latex> contents);

  void setTitle(String title);

  void showEmpty();
}
