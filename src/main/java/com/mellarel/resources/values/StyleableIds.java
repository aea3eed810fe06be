/*
 * Groups int constants for styled attributes: int arrays of resource ids, small int values that
 * act as positions, and, at the end, arrays and indexes copied from the UI library's R.styleable.
 * The literal constants are inlined into callers at compile time, so changing one means rebuilding
 * those callers; the R-derived ones follow the library's resources. Nothing in this class ties a
 * given position constant to a given array, so any pairing comes only from where the constants are
 * used.
 */
package com.mellarel.resources.values;

/**
 * Holds static members only; it has no instance state and declares no constructor, so Java
 * supplies a public default one.
 */
public final class StyleableIds {

  /**
   * STYLE_A, STYLE_A0 and STYLE_A1 start runs that step by one as the letter advances: A=4, B=5,
   * C=6 up to F=9, A0=12 up to J0=21, and A1=1 up to D1=4.
   */
  public static final int STYLE_A = 4;

  public static final int STYLE_A0 = 12;

  public static final int STYLE_A1 = 1;

  /**
   * Nine consecutive ids, each one greater than the last, so valid positions run from 0 to 8.
   */
  public static final int[] STYLE_ARRAY_LOWER_A = {
      2130968578,
      2130968579,
      2130968580,
      2130968581,
      2130968582,
      2130968583,
      2130968584,
      2130968585,
      2130968586
  };

  public static final int STYLE_B = 5;

  public static final int STYLE_B0 = 13;

  public static final int STYLE_B1 = 2;

  public static final int STYLE_C = 6;

  public static final int STYLE_C0 = 14;

  public static final int STYLE_C1 = 3;

  /**
   * Twenty consecutive ids, 2130968649 through 2130968668, so valid positions run from 0 to 19.
   */
  public static final int[] STYLE_ARRAY_G = {
      2130968649,
      2130968650,
      2130968651,
      2130968652,
      2130968653,
      2130968654,
      2130968655,
      2130968656,
      2130968657,
      2130968658,
      2130968659,
      2130968660,
      2130968661,
      2130968662,
      2130968663,
      2130968664,
      2130968665,
      2130968666,
      2130968667,
      2130968668
  };

  public static final int STYLE_D = 7;

  public static final int STYLE_D0 = 15;

  public static final int STYLE_D1 = 4;

  public static final int STYLE_E = 8;

  public static final int STYLE_E0 = 16;

  public static final int STYLE_F = 9;

  public static final int STYLE_F0 = 17;

  public static final int STYLE_G0 = 18;

  /**
   * STYLE_H restarts the plain-letter run at 0 and counts up to STYLE_Z=18, while H0 carries the
   * 0-suffixed run on at 19.
   */
  public static final int STYLE_H = 0;

  public static final int STYLE_H0 = 19;

  public static final int STYLE_I = 1;

  public static final int STYLE_I0 = 20;

  public static final int STYLE_J = 2;

  public static final int STYLE_J0 = 21;

  public static final int STYLE_K = 3;

  public static final int STYLE_L = 4;

  /**
   * The 0-suffixed run restarts several times, with L0, Q0 and U0 all holding 0, so equal numbers
   * here are common and must not be read as the same entry.
   */
  public static final int STYLE_L0 = 0;

  public static final int STYLE_M = 5;

  public static final int STYLE_M0 = 1;

  public static final int STYLE_N = 6;

  public static final int STYLE_N0 = 2;

  public static final int STYLE_O = 7;

  public static final int STYLE_O0 = 3;

  public static final int STYLE_P = 8;

  public static final int STYLE_Q = 9;

  public static final int STYLE_Q0 = 0;

  public static final int STYLE_R = 10;

  public static final int STYLE_S = 11;

  public static final int STYLE_S0 = 1;

  public static final int STYLE_T = 12;

  public static final int STYLE_U = 13;

  public static final int STYLE_U0 = 0;

  public static final int STYLE_V = 14;

  public static final int STYLE_V0 = 1;

  public static final int STYLE_W = 15;

  public static final int STYLE_W0 = 2;

  public static final int STYLE_X = 16;

  public static final int STYLE_X0 = 3;

  public static final int STYLE_Y = 17;

  public static final int STYLE_Y0 = 4;

  public static final int STYLE_Z = 18;

  public static final int STYLE_Z0 = 5;

  public static final int STYLE_LOWER_A0 = 19;

  public static final int STYLE_LOWER_A1 = 6;

  /**
   * Lower-case names start another run at 0, from LOWER_B=0 to LOWER_J=8, next to a 1-suffixed run
   * from LOWER_A1=6 to LOWER_F1=11.
   */
  public static final int STYLE_LOWER_B = 0;

  public static final int STYLE_LOWER_B1 = 7;

  /**
   * Five ascending ids that are not consecutive; 2130969282 also appears in STYLE_ARRAY_LOWER_O1.
   */
  public static final int[] STYLE_ARRAY_LOWER_B0 = {
      2130969133,
      2130969134,
      2130969282,
      2130969302,
      2130969303
  };

  /**
   * LOWER_C0 through LOWER_G0 count from 0 to 4.
   */
  public static final int STYLE_LOWER_C = 1;

  public static final int STYLE_LOWER_C0 = 0;

  public static final int STYLE_LOWER_C1 = 8;

  public static final int STYLE_LOWER_D = 2;

  public static final int STYLE_LOWER_D0 = 1;

  public static final int STYLE_LOWER_D1 = 9;

  public static final int STYLE_LOWER_E = 3;

  public static final int STYLE_LOWER_E0 = 2;

  public static final int STYLE_LOWER_E1 = 10;

  public static final int STYLE_LOWER_F = 4;

  public static final int STYLE_LOWER_F0 = 3;

  public static final int STYLE_LOWER_F1 = 11;

  public static final int STYLE_LOWER_G = 5;

  public static final int STYLE_LOWER_G0 = 4;

  /**
   * Seven consecutive ids, so valid positions run from 0 to 6.
   */
  public static final int[] STYLE_ARRAY_LOWER_G1 = {
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233
  };

  public static final int STYLE_LOWER_H = 6;

  public static final int STYLE_LOWER_H1 = 0;

  /**
   * Six ascending ids in two clusters, so valid positions run from 0 to 5.
   */
  public static final int[] STYLE_ARRAY_LOWER_H0 = {
      2130968881,
      2130968882,
      2130969137,
      2130969138,
      2130969142,
      2130969144
  };

  public static final int STYLE_LOWER_I = 7;

  public static final int STYLE_LOWER_I0 = 0;

  public static final int STYLE_LOWER_I1 = 1;

  public static final int STYLE_LOWER_J = 8;

  public static final int STYLE_LOWER_J0 = 1;

  public static final int STYLE_LOWER_J1 = 2;

  public static final int STYLE_LOWER_K0 = 2;

  /**
   * Two ids, 2130968843 and 2130968992, which also appear in STYLE_ARRAY_LOWER_N and
   * STYLE_ARRAY_LOWER_R. A change to either id has to be repeated in every array that holds it.
   */
  public static final int[] STYLE_ARRAY_LOWER_K = {
      2130968843,
      2130968992
  };

  public static final int STYLE_LOWER_K1 = 3;

  public static final int STYLE_LOWER_L = 0;

  public static final int STYLE_LOWER_L0 = 3;

  public static final int STYLE_LOWER_L1 = 4;

  public static final int STYLE_LOWER_M = 1;

  public static final int STYLE_LOWER_M0 = 4;

  public static final int STYLE_LOWER_M1 = 5;

  /**
   * Three ascending ids, the first two being the same values as STYLE_ARRAY_LOWER_K.
   */
  public static final int[] STYLE_ARRAY_LOWER_N = {
      2130968843,
      2130968992,
      2130969003
  };

  /**
   * Twenty-two ascending ids, so valid positions run from 0 to 21. Of these, 2130968843 and
   * 2130969270 also appear in other arrays in this class.
   */
  public static final int[] STYLE_ARRAY_LOWER_N0 = {
      2130968633,
      2130968695,
      2130968696,
      2130968762,
      2130968843,
      2130968844,
      2130968859,
      2130968860,
      2130968883,
      2130968884,
      2130968885,
      2130968926,
      2130969169,
      2130969270,
      2130969273,
      2130969274,
      2130969275,
      2130969276,
      2130969360,
      2130969361,
      2130969383,
      2130969457
  };

  public static final int STYLE_LOWER_N1 = 6;

  public static final int STYLE_LOWER_O = 0;

  public static final int STYLE_LOWER_O0 = 0;

  /**
   * Seven ascending ids. 2130969270 is shared with STYLE_ARRAY_LOWER_N0, and 2130969282 with
   * STYLE_ARRAY_LOWER_B0.
   */
  public static final int[] STYLE_ARRAY_LOWER_O1 = {
      2130968802,
      2130968927,
      2130969172,
      2130969270,
      2130969277,
      2130969282,
      2130969363
  };

  /**
   * From LOWER_Q to LOWER_U the 0- and 1-suffixed constants hold equal values, for example Q0=Q1=2
   * and U0=U1=6, while P1=0 differs from P0=1.
   */
  public static final int STYLE_LOWER_P = 1;

  public static final int STYLE_LOWER_P0 = 1;

  public static final int STYLE_LOWER_P1 = 0;

  public static final int STYLE_LOWER_Q = 2;

  public static final int STYLE_LOWER_Q0 = 2;

  public static final int STYLE_LOWER_Q1 = 2;

  /**
   * Four consecutive ids, so valid positions run from 0 to 3.
   */
  public static final int[] STYLE_ARRAY_K0 = {
      2130969176,
      2130969177,
      2130969178,
      2130969179
  };

  public static final int STYLE_LOWER_R0 = 3;

  public static final int STYLE_LOWER_R1 = 3;

  /**
   * Three ascending ids whose last two match STYLE_ARRAY_LOWER_K.
   */
  public static final int[] STYLE_ARRAY_LOWER_R = {
      2130968749,
      2130968843,
      2130968992
  };

  public static final int STYLE_LOWER_S = 0;

  public static final int STYLE_LOWER_S0 = 4;

  public static final int STYLE_LOWER_S1 = 4;

  /**
   * A one-element array, so only position 0 is valid; its single id is also the first entry of
   * STYLE_ARRAY_R0.
   */
  public static final int[] STYLE_ARRAY_P0 = {
      2130969167
  };

  public static final int STYLE_LOWER_T = 1;

  public static final int STYLE_LOWER_T0 = 5;

  public static final int STYLE_LOWER_T1 = 5;

  public static final int[] STYLE_ARRAY_R0 = {
      2130969167,
      2130969170
  };

  public static final int STYLE_LOWER_U = 2;

  public static final int STYLE_LOWER_U0 = 6;

  public static final int STYLE_LOWER_U1 = 6;

  /**
   * Twelve ascending ids, so valid positions run from 0 to 11.
   */
  public static final int[] STYLE_ARRAY_T0 = {
      2130968698,
      2130968699,
      2130968866,
      2130968867,
      2130968868,
      2130968869,
      2130968870,
      2130969028,
      2130969029,
      2130969041,
      2130969042,
      2130969161
  };

  public static final int STYLE_LOWER_V0 = 7;

  /**
   * Ten ids: one lone entry, then eight consecutive ones, then one more; valid positions run from
   * 0 to 9.
   */
  public static final int[] STYLE_ARRAY_LOWER_V = {
      2130968812,
      2130969352,
      2130969353,
      2130969354,
      2130969355,
      2130969356,
      2130969357,
      2130969358,
      2130969359,
      2130969372
  };

  /**
   * Two ascending ids, so valid positions are 0 and 1.
   */
  public static final int[] STYLE_ARRAY_LOWER_V1 = {
      2130968790,
      2130968797
  };

  /**
   * LOWER_W to LOWER_Z count from 0 to 3, while their 0-suffixed mates run from 8 to 11,
   * continuing on from LOWER_V0=7.
   */
  public static final int STYLE_LOWER_W = 0;

  public static final int STYLE_LOWER_W0 = 8;

  public static final int STYLE_LOWER_W1 = 0;

  public static final int STYLE_LOWER_X = 1;

  public static final int STYLE_LOWER_X0 = 9;

  public static final int STYLE_LOWER_X1 = 1;

  public static final int STYLE_LOWER_Y = 2;

  public static final int STYLE_LOWER_Y0 = 10;

  public static final int STYLE_LOWER_Z = 3;

  public static final int STYLE_LOWER_Z0 = 11;

  /**
   * Five ascending ids, so valid positions run from 0 to 4.
   */
  public static final int[] STYLE_ARRAY_LOWER_Y1 = {
      2130968922,
      2130968923,
      2130968924,
      2130968931,
      2130968932
  };

  /**
   * Holds the same 0 as STYLE_LOWER_W1.
   */
  public static final int STYLE_LOWER_Z1 = 0;

  /**
   * The styleables of the UI library's views, read from R.
   */
  public static final int[] AfdPage1A = com.allalix.fudao.R.styleable.AfdPage1A;
  /**
   * Under Android's R.styleable convention, a field named Array_attr holds the position of attr
   * within the array named Array, so AfdPage1A_headImage indexes into AfdPage1A.
   */
  public static final int AfdPage1A_headImage = com.allalix.fudao.R.styleable.AfdPage1A_headImage;
  public static final int AfdPage1A_text = com.allalix.fudao.R.styleable.AfdPage1A_text;
  /**
   * When reading a TypedArray, keep each of these three indexes paired with AfdPage1B, the array
   * that shares their prefix.
   */
  public static final int[] AfdPage1B = com.allalix.fudao.R.styleable.AfdPage1B;
  public static final int AfdPage1B_headImage = com.allalix.fudao.R.styleable.AfdPage1B_headImage;
  public static final int AfdPage1B_hint = com.allalix.fudao.R.styleable.AfdPage1B_hint;
  public static final int AfdPage1B_text = com.allalix.fudao.R.styleable.AfdPage1B_text;
  /**
   * The three AfdPage2A indexes apply only to arrays obtained with AfdPage2A.
   */
  public static final int[] AfdPage2A = com.allalix.fudao.R.styleable.AfdPage2A;
  public static final int AfdPage2A_buttonText = com.allalix.fudao.R.styleable.AfdPage2A_buttonText;
  public static final int AfdPage2A_headImage = com.allalix.fudao.R.styleable.AfdPage2A_headImage;
  public static final int AfdPage2A_text = com.allalix.fudao.R.styleable.AfdPage2A_text;
  /**
   * Five indexes, each for use only with the CustomRoundAngleImageView array.
   */
  public static final int[] CustomRoundAngleImageView = com.allalix.fudao.R.styleable.CustomRoundAngleImageView;
  public static final int CustomRoundAngleImageView_bottomLeftRadius = com.allalix.fudao.R.styleable.CustomRoundAngleImageView_bottomLeftRadius;
  public static final int CustomRoundAngleImageView_bottomRightRadius = com.allalix.fudao.R.styleable.CustomRoundAngleImageView_bottomRightRadius;
  public static final int CustomRoundAngleImageView_radius = com.allalix.fudao.R.styleable.CustomRoundAngleImageView_radius;
  public static final int CustomRoundAngleImageView_topLeftRadius = com.allalix.fudao.R.styleable.CustomRoundAngleImageView_topLeftRadius;
  public static final int CustomRoundAngleImageView_topRightRadius = com.allalix.fudao.R.styleable.CustomRoundAngleImageView_topRightRadius;
  /**
   * The maxHeight index for MaxHeightRecyclerView is separate from the one for MaxHeightScrollView
   * below, and the two need not hold the same value.
   */
  public static final int[] MaxHeightRecyclerView = com.allalix.fudao.R.styleable.MaxHeightRecyclerView;
  public static final int MaxHeightRecyclerView_maxHeight = com.allalix.fudao.R.styleable.MaxHeightRecyclerView_maxHeight;
  public static final int[] MaxHeightScrollView = com.allalix.fudao.R.styleable.MaxHeightScrollView;
  public static final int MaxHeightScrollView_maxHeight = com.allalix.fudao.R.styleable.MaxHeightScrollView_maxHeight;
}
