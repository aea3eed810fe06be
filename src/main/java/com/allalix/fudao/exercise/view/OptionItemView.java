/*
 * Option view keyed by a string; takes an int state, and a string paired with KbLatex items plus a
 * no-argument Kotlin callback.
 */
package com.allalix.fudao.exercise.view;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface OptionItemView {

  String getOptionKey();

  void setOptionState(int state);

  void showOptionContent(Pair<String, ? extends ArrayList<KbLatex>> pair, Function0<Unit> function0);
}
