/*
 * Holds int constants in static final fields for callers to read; there are no methods or state.
 * The first block has literal values in six series: lower and upper letters, each with a bare, a 0
 * and a 1 suffix. The later blocks copy their values from R.id fields, so they follow R when it is
 * regenerated, while the literals stay as written. Two R classes are read: the unqualified R,
 * which resolves to this package because nothing is imported, and com.allalix.fudao.R, named in
 * full.
 */
package com.allalix.fudao.res;

public final class ViewIds {
  /**
   * The bare upper series rises strictly from A to Z, from 2131296725 to 2131297091, and starts
   * one above viewLowerZ (2131296724). The bare, 0 and 1 ranges never overlap, so no two literals
   * in this class are equal.
   */
  public static final int viewUpperA = 2131296725;

  /**
   * The 0 series runs from 2131297669 for A0 to 2131298164 for Z0, above every bare value and one
   * above viewLowerZ0 (2131297668).
   */
  public static final int viewUpperA0 = 2131297669;

  /**
   * A1 at 2131299044 lies above every 0 value, 2131299044 − 2131298164 = 880 past viewUpperZ0.
   */
  public static final int viewUpperA1 = 2131299044;

  public static final int viewUpperB = 2131296726;

  public static final int viewUpperB0 = 2131297670;

  public static final int viewUpperB1 = 2131299076;

  public static final int viewUpperC = 2131296727;

  public static final int viewUpperC0 = 2131297702;

  public static final int viewUpperC1 = 2131299077;

  public static final int viewUpperD = 2131296728;

  public static final int viewUpperD0 = 2131297705;

  public static final int viewUpperD1 = 2131299078;

  public static final int viewUpperE = 2131296752;

  public static final int viewUpperE0 = 2131297709;

  public static final int viewUpperE1 = 2131299079;

  public static final int viewUpperF = 2131296759;

  public static final int viewUpperF0 = 2131297768;

  public static final int viewUpperF1 = 2131299080;

  public static final int viewUpperG = 2131296765;

  public static final int viewUpperG0 = 2131297774;

  public static final int viewUpperG1 = 2131299081;

  public static final int viewUpperH = 2131296791;

  public static final int viewUpperH0 = 2131297877;

  public static final int viewUpperH1 = 2131299082;

  public static final int viewUpperI = 2131296806;

  public static final int viewUpperI0 = 2131297878;

  public static final int viewUpperI1 = 2131299128;

  public static final int viewUpperJ = 2131296807;

  public static final int viewUpperJ0 = 2131297881;

  public static final int viewUpperJ1 = 2131299154;

  public static final int viewUpperK = 2131296809;

  public static final int viewUpperK0 = 2131297905;

  public static final int viewUpperK1 = 2131299155;

  public static final int viewUpperL = 2131296810;

  public static final int viewUpperL0 = 2131297906;

  public static final int viewUpperL1 = 2131299168;

  public static final int viewUpperM = 2131296849;

  public static final int viewUpperM0 = 2131297907;

  public static final int viewUpperM1 = 2131299169;

  public static final int viewUpperN = 2131296858;

  public static final int viewUpperN0 = 2131297910;

  public static final int viewUpperN1 = 2131299203;

  public static final int viewUpperO = 2131296886;

  public static final int viewUpperO0 = 2131297911;

  /**
   * From O onward the upper letters have only a bare and a 0 field, so the upper 1 series stops at
   * viewUpperN1 and a name such as viewUpperO1 does not compile.
   */
  public static final int viewUpperP = 2131296941;

  public static final int viewUpperP0 = 2131297982;

  public static final int viewUpperQ = 2131296942;

  public static final int viewUpperQ0 = 2131297984;

  public static final int viewUpperR = 2131296945;

  public static final int viewUpperR0 = 2131297986;

  public static final int viewUpperS = 2131296946;

  public static final int viewUpperS0 = 2131298100;

  /**
   * Bare values jump here from 2131296946 at S to 2131297000 at T. The gaps between letters vary
   * and follow no fixed step, so no field can be computed from its neighbour.
   */
  public static final int viewUpperT = 2131297000;

  public static final int viewUpperT0 = 2131298109;

  public static final int viewUpperU = 2131297001;

  public static final int viewUpperU0 = 2131298110;

  public static final int viewUpperV = 2131297046;

  public static final int viewUpperV0 = 2131298111;

  public static final int viewUpperW = 2131297082;

  public static final int viewUpperW0 = 2131298123;

  public static final int viewUpperX = 2131297083;

  public static final int viewUpperX0 = 2131298134;

  public static final int viewUpperY = 2131297090;

  public static final int viewUpperY0 = 2131298150;

  public static final int viewUpperZ = 2131297091;

  public static final int viewUpperZ0 = 2131298164;

  /**
   * The lower series has the same layout but gives all 26 letters a 1 field. Each lower value is
   * below the upper value with the same suffix, e.g. viewLowerA 2131296333 against viewUpperA
   * 2131296725.
   */
  public static final int viewLowerA = 2131296333;

  public static final int viewLowerA0 = 2131297125;

  /**
   * viewLowerA1 at 2131298223 is the smallest 1 value, 59 above viewUpperZ0 (2131298164).
   */
  public static final int viewLowerA1 = 2131298223;

  public static final int viewLowerB = 2131296334;

  public static final int viewLowerB0 = 2131297126;

  public static final int viewLowerB1 = 2131298232;

  public static final int viewLowerC = 2131296336;

  public static final int viewLowerC0 = 2131297139;

  public static final int viewLowerC1 = 2131298249;

  public static final int viewLowerD = 2131296339;

  public static final int viewLowerD0 = 2131297140;

  public static final int viewLowerD1 = 2131298284;

  public static final int viewLowerE = 2131296340;

  public static final int viewLowerE0 = 2131297153;

  public static final int viewLowerE1 = 2131298289;

  public static final int viewLowerF = 2131296345;

  public static final int viewLowerF0 = 2131297218;

  public static final int viewLowerF1 = 2131298291;

  public static final int viewLowerG = 2131296353;

  public static final int viewLowerG0 = 2131297221;

  public static final int viewLowerG1 = 2131298397;

  public static final int viewLowerH = 2131296363;

  public static final int viewLowerH0 = 2131297252;

  public static final int viewLowerH1 = 2131298398;

  public static final int viewLowerI = 2131296441;

  public static final int viewLowerI0 = 2131297253;

  public static final int viewLowerI1 = 2131298399;

  public static final int viewLowerJ = 2131296458;

  public static final int viewLowerJ0 = 2131297254;

  public static final int viewLowerJ1 = 2131298406;

  public static final int viewLowerK = 2131296477;

  public static final int viewLowerK0 = 2131297255;

  public static final int viewLowerK1 = 2131298598;

  public static final int viewLowerL = 2131296479;

  public static final int viewLowerL0 = 2131297256;

  public static final int viewLowerL1 = 2131298604;

  public static final int viewLowerM = 2131296482;

  public static final int viewLowerM0 = 2131297258;

  public static final int viewLowerM1 = 2131298654;

  public static final int viewLowerN = 2131296483;

  public static final int viewLowerN0 = 2131297276;

  public static final int viewLowerN1 = 2131298698;

  public static final int viewLowerO = 2131296576;

  public static final int viewLowerO0 = 2131297309;

  public static final int viewLowerO1 = 2131298702;

  public static final int viewLowerP = 2131296587;

  public static final int viewLowerP0 = 2131297322;

  public static final int viewLowerP1 = 2131298719;

  public static final int viewLowerQ = 2131296607;

  public static final int viewLowerQ0 = 2131297350;

  public static final int viewLowerQ1 = 2131298723;

  public static final int viewLowerR = 2131296615;

  public static final int viewLowerR0 = 2131297485;

  public static final int viewLowerR1 = 2131298724;

  public static final int viewLowerS = 2131296616;

  public static final int viewLowerS0 = 2131297490;

  public static final int viewLowerS1 = 2131298742;

  public static final int viewLowerT = 2131296617;

  public static final int viewLowerT0 = 2131297495;

  public static final int viewLowerT1 = 2131298745;

  public static final int viewLowerU = 2131296618;

  public static final int viewLowerU0 = 2131297497;

  public static final int viewLowerU1 = 2131298778;

  public static final int viewLowerV = 2131296696;

  public static final int viewLowerV0 = 2131297537;

  public static final int viewLowerV1 = 2131298845;

  public static final int viewLowerW = 2131296714;

  public static final int viewLowerW0 = 2131297576;

  public static final int viewLowerW1 = 2131298846;

  public static final int viewLowerX = 2131296720;

  public static final int viewLowerX0 = 2131297577;

  public static final int viewLowerX1 = 2131298856;

  public static final int viewLowerY = 2131296723;

  public static final int viewLowerY0 = 2131297643;

  public static final int viewLowerY1 = 2131298857;

  public static final int viewLowerZ = 2131296724;

  public static final int viewLowerZ0 = 2131297668;

  /**
   * viewLowerZ1 (2131298950) is the largest lower value, still 94 below viewUpperA1 (2131299044).
   */
  public static final int viewLowerZ1 = 2131298950;

  // 账户、支付等页面的控件

  public static final int analysesMark = R.id.analysesMark;

  /**
   * Like analysesMark, these read the R class of this package, since the simple name R has no
   * import here.
   */
  public static final int cancelledMark = R.id.cancelledMark;

  /**
   * fragment_container comes from the package-local R and is a different field from
   * fragmentContainer further down, which reads com.allalix.fudao.R.
   */
  public static final int fragment_container = R.id.fragment_container;

  public static final int pay = R.id.pay;

  public static final int payDeadline = R.id.payDeadline;

  public static final int recordAmount = R.id.recordAmount;

  public static final int recordDescription = R.id.recordDescription;

  public static final int recordIcon = R.id.recordIcon;

  public static final int recordItem = R.id.recordItem;

  public static final int recordTime = R.id.recordTime;

  public static final int recyclerView = R.id.recyclerView;

  public static final int refreshLayout = R.id.refreshLayout;

  /**
   * Each field keeps the exact spelling of its R.id source, so a renamed view id stops the
   * matching line from compiling until it is changed too.
   */
  public static final int channelIv = R.id.channelIv;

  public static final int channelTv = R.id.channelTv;

  public static final int clearIv = R.id.clearIv;

  public static final int givingCountTv = R.id.givingCountTv;

  public static final int moneyEdit = R.id.moneyEdit;

  public static final int selectIv = R.id.selectIv;

  public static final int payCheckIv = R.id.payCheckIv;

  public static final int payGivingCountTv = R.id.payGivingCountTv;

  public static final int studentTitleStub = R.id.studentTitleStub;

  public static final int titleBar = R.id.titleBar;

  public static final int titleStub = R.id.titleStub;

  public static final int viewPager = R.id.viewPager;

  /**
   * Views of the analysis and self-assessment pages.
   */
  public static final int backIv = com.allalix.fudao.R.id.backIv;

  /**
   * From here down to wrongTv the source is com.allalix.fudao.R written in full, so these values
   * follow that class rather than the package-local R used above and below.
   */
  public static final int currentIndexTv = com.allalix.fudao.R.id.currentIndexTv;

  public static final int fragmentContainer = com.allalix.fudao.R.id.fragmentContainer;

  public static final int halfLl = com.allalix.fudao.R.id.halfLl;

  public static final int halfTv = com.allalix.fudao.R.id.halfTv;

  public static final int rightLl = com.allalix.fudao.R.id.rightLl;

  public static final int rightTv = com.allalix.fudao.R.id.rightTv;

  public static final int timeTv = com.allalix.fudao.R.id.timeTv;

  public static final int topBarCl = com.allalix.fudao.R.id.topBarCl;

  public static final int totalCountTv = com.allalix.fudao.R.id.totalCountTv;

  public static final int wrongLl = com.allalix.fudao.R.id.wrongLl;

  public static final int wrongTv = com.allalix.fudao.R.id.wrongTv;
  /**
   * The coupon fields and dashLine go back to the unqualified, package-local R, as the block
   * before backIv does.
   */
  public static final int couponName = R.id.couponName;
  public static final int couponTime = R.id.couponTime;
  public static final int couponDec = R.id.couponDec;
  public static final int couponLimit = R.id.couponLimit;
  public static final int couponLeftLayout = R.id.couponLeftLayout;
  public static final int couponRightLayout = R.id.couponRightLayout;
  public static final int dashLine = R.id.dashLine;
}
