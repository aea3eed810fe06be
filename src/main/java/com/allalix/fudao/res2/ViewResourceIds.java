/*
 * Groups int view ids under names built from a case word, a letter A to Z and an optional 0 or 1
 * suffix, plus one container id taken from the R class. Each literal field is a compile-time
 * constant, so javac copies its value into calling code; a changed value reaches a caller only
 * once that caller is recompiled.
 */
package com.allalix.fudao.res2;

/**
 * Holds only static fields, so nothing needs an instance. No two literal values repeat: each of
 * the six series below sits in its own numeric range and rises strictly from A to Z.
 */
public final class ViewResourceIds {
  /**
   * Upper-case series without suffix, from 2131296791 for A to 2131297517 for Z; V to Z are
   * consecutive (2131297513 to 2131297517).
   */
  public static final int viewIdUpperA = 2131296791;
  /**
   * Upper-case 0 series, rising from 2131297824, one above viewIdLowerZ0, to 2131298165 for Z0.
   */
  public static final int viewIdUpperA0 = 2131297824;
  /**
   * Upper-case 1 series holds only A1, B1 and C1 (2131299159, 2131299160, 2131299182), the largest
   * literal values in the class.
   */
  public static final int viewIdUpperA1 = 2131299159;
  public static final int viewIdUpperB = 2131296798;
  public static final int viewIdUpperB0 = 2131297825;
  public static final int viewIdUpperB1 = 2131299160;
  public static final int viewIdUpperC = 2131296804;
  public static final int viewIdUpperC0 = 2131297827;
  public static final int viewIdUpperC1 = 2131299182;
  public static final int viewIdUpperD = 2131296807;
  public static final int viewIdUpperD0 = 2131297828;
  /**
   * From D onward upper-case letters have only the plain and 0 forms, because the 1 series stops
   * at C.
   */
  public static final int viewIdUpperE = 2131296868;
  public static final int viewIdUpperE0 = 2131297829;
  /**
   * Gaps between neighbours vary (E to F is 15, F to G is 1), so no id can be worked out from its
   * letter; each must be read by name.
   */
  public static final int viewIdUpperF = 2131296883;
  public static final int viewIdUpperF0 = 2131297880;
  public static final int viewIdUpperG = 2131296884;
  public static final int viewIdUpperG0 = 2131297884;
  public static final int viewIdUpperH = 2131296903;
  public static final int viewIdUpperH0 = 2131297886;
  public static final int viewIdUpperI = 2131296961;
  public static final int viewIdUpperI0 = 2131297889;
  public static final int viewIdUpperJ = 2131296969;
  public static final int viewIdUpperJ0 = 2131297908;
  public static final int viewIdUpperK = 2131296971;
  public static final int viewIdUpperK0 = 2131297911;
  public static final int viewIdUpperL = 2131297045;
  public static final int viewIdUpperL0 = 2131297959;
  public static final int viewIdUpperM = 2131297103;
  public static final int viewIdUpperM0 = 2131297986;
  public static final int viewIdUpperN = 2131297105;
  public static final int viewIdUpperN0 = 2131297992;
  public static final int viewIdUpperO = 2131297106;
  public static final int viewIdUpperO0 = 2131298096;
  public static final int viewIdUpperP = 2131297147;
  public static final int viewIdUpperP0 = 2131298101;
  public static final int viewIdUpperQ = 2131297260;
  public static final int viewIdUpperQ0 = 2131298103;
  public static final int viewIdUpperR = 2131297322;
  public static final int viewIdUpperR0 = 2131298105;
  public static final int viewIdUpperS = 2131297343;
  public static final int viewIdUpperS0 = 2131298123;
  public static final int viewIdUpperT = 2131297444;
  public static final int viewIdUpperT0 = 2131298134;
  public static final int viewIdUpperU = 2131297500;
  public static final int viewIdUpperU0 = 2131298138;
  public static final int viewIdUpperV = 2131297513;
  public static final int viewIdUpperV0 = 2131298140;
  public static final int viewIdUpperW = 2131297514;
  public static final int viewIdUpperW0 = 2131298146;
  public static final int viewIdUpperX = 2131297515;
  public static final int viewIdUpperX0 = 2131298159;
  public static final int viewIdUpperY = 2131297516;
  public static final int viewIdUpperY0 = 2131298162;
  public static final int viewIdUpperZ = 2131297517;
  public static final int viewIdUpperZ0 = 2131298165;
  /**
   * Lower-case series without suffix, the smallest values in the class: 2131296321 for a up to
   * 2131296765 for z, all below viewIdUpperA.
   */
  public static final int viewIdLowerA = 2131296321;
  /**
   * Lower-case 0 series, rising from 2131297570 to 2131297823; it sits between the plain
   * upper-case range and the upper-case 0 range.
   */
  public static final int viewIdLowerA0 = 2131297570;
  /**
   * Lower-case 1 series, unlike its upper-case twin, runs the full alphabet, from 2131298208 to
   * 2131299128, ending below viewIdUpperA1.
   */
  public static final int viewIdLowerA1 = 2131298208;
  public static final int viewIdLowerB = 2131296322;
  public static final int viewIdLowerB0 = 2131297620;
  public static final int viewIdLowerB1 = 2131298210;
  public static final int viewIdLowerC = 2131296352;
  public static final int viewIdLowerC0 = 2131297643;
  public static final int viewIdLowerC1 = 2131298212;
  public static final int viewIdLowerD = 2131296367;
  /**
   * Neighbours may differ by one (D0, E0 and F0 are 2131297703 to 2131297705) or by far more, so
   * ordering holds but spacing does not.
   */
  public static final int viewIdLowerD0 = 2131297703;
  public static final int viewIdLowerD1 = 2131298239;
  public static final int viewIdLowerE = 2131296378;
  public static final int viewIdLowerE0 = 2131297704;
  public static final int viewIdLowerE1 = 2131298249;
  public static final int viewIdLowerF = 2131296413;
  public static final int viewIdLowerF0 = 2131297705;
  public static final int viewIdLowerF1 = 2131298281;
  public static final int viewIdLowerG = 2131296414;
  public static final int viewIdLowerG0 = 2131297732;
  public static final int viewIdLowerG1 = 2131298289;
  public static final int viewIdLowerH = 2131296415;
  public static final int viewIdLowerH0 = 2131297741;
  public static final int viewIdLowerH1 = 2131298312;
  public static final int viewIdLowerI = 2131296458;
  public static final int viewIdLowerI0 = 2131297752;
  public static final int viewIdLowerI1 = 2131298441;
  public static final int viewIdLowerJ = 2131296460;
  public static final int viewIdLowerJ0 = 2131297753;
  public static final int viewIdLowerJ1 = 2131298533;
  public static final int viewIdLowerK = 2131296462;
  public static final int viewIdLowerK0 = 2131297754;
  public static final int viewIdLowerK1 = 2131298534;
  public static final int viewIdLowerL = 2131296463;
  public static final int viewIdLowerL0 = 2131297774;
  public static final int viewIdLowerL1 = 2131298554;
  public static final int viewIdLowerM = 2131296498;
  public static final int viewIdLowerM0 = 2131297777;
  public static final int viewIdLowerM1 = 2131298669;
  public static final int viewIdLowerN = 2131296502;
  public static final int viewIdLowerN0 = 2131297779;
  public static final int viewIdLowerN1 = 2131298686;
  public static final int viewIdLowerO = 2131296572;
  public static final int viewIdLowerO0 = 2131297780;
  public static final int viewIdLowerO1 = 2131298695;
  public static final int viewIdLowerP = 2131296576;
  public static final int viewIdLowerP0 = 2131297799;
  public static final int viewIdLowerP1 = 2131298702;
  public static final int viewIdLowerQ = 2131296577;
  public static final int viewIdLowerQ0 = 2131297800;
  public static final int viewIdLowerQ1 = 2131298705;
  public static final int viewIdLowerR = 2131296579;
  public static final int viewIdLowerR0 = 2131297810;
  public static final int viewIdLowerR1 = 2131298722;
  public static final int viewIdLowerS = 2131296590;
  public static final int viewIdLowerS0 = 2131297812;
  public static final int viewIdLowerS1 = 2131298724;
  public static final int viewIdLowerT = 2131296614;
  public static final int viewIdLowerT0 = 2131297814;
  public static final int viewIdLowerT1 = 2131298725;
  public static final int viewIdLowerU = 2131296685;
  public static final int viewIdLowerU0 = 2131297815;
  public static final int viewIdLowerU1 = 2131298738;
  public static final int viewIdLowerV = 2131296705;
  public static final int viewIdLowerV0 = 2131297816;
  public static final int viewIdLowerV1 = 2131298788;
  public static final int viewIdLowerW = 2131296712;
  public static final int viewIdLowerW0 = 2131297819;
  public static final int viewIdLowerW1 = 2131298999;
  public static final int viewIdLowerX = 2131296749;
  public static final int viewIdLowerX0 = 2131297820;
  public static final int viewIdLowerX1 = 2131299060;
  public static final int viewIdLowerY = 2131296762;
  public static final int viewIdLowerY0 = 2131297822;
  public static final int viewIdLowerY1 = 2131299074;
  public static final int viewIdLowerZ = 2131296765;
  public static final int viewIdLowerZ0 = 2131297823;
  public static final int viewIdLowerZ1 = 2131299128;
  /**
   * Unlike every other field here, this is set from com.allalix.fudao.R.id.fragmentContainer
   * rather than a literal, so its value follows that field; whether it is inlined into callers too
   * depends on whether that R field is itself a compile-time constant.
   */
  public static final int fragmentContainer = com.allalix.fudao.R.id.fragmentContainer;
}
