/*
 * Holds int constants used as Android view ids, with no methods and no mutable state, so there is
 * no call order to respect. The fields fall into two kinds. Some copy entries from the generated
 * R.id class and so follow the resource table whenever it is rebuilt. The large middle block
 * instead fixes each value as a literal, in two lettered series, uppercase and lowercase, each
 * letter carrying a bare name plus digit suffixes. Literal fields are compile-time constants, so
 * every class that reads them carries its own copy of the number.
 */
package com.quabetra;

/**
 * Declared final, so it cannot be subclassed, but it declares no constructor, so Java supplies a
 * public no-argument one; an instance would still expose only these same static fields. R is used
 * without an import, so it resolves to a class named R in package com.quabetra.
 */
public final class ResourceIds {

    /**
     * The first six ids copy R.id entries of the same names. If one of those entries is renamed or
     * removed from the resources, the matching line here stops compiling, so these fields cannot
     * silently keep a dead id. Whether callers inline them depends on whether the R field is
     * itself a compile-time constant.
     */
    public static final int bottomToolsLl = R.id.bottomToolsLl;
    public static final int chatToolIv = R.id.chatToolIv;
    public static final int msgContentTv = R.id.msgContentTv;
    public static final int msgListRv = R.id.msgListRv;
    public static final int msgSenderTv = R.id.msgSenderTv;
    public static final int preSendMessageTv = R.id.preSendMessageTv;
    /**
     * The literal block starts here. Each name is resourceIdUpper or resourceIdLower, then a
     * letter, then an optional digit from 0 to 4. These are plain int literals fixed in this file,
     * so unlike the R-based fields they do not change when the resource table is rebuilt; keeping
     * them in step with the resources is manual work.
     */
    public static final int resourceIdUpperA = 2131296601;
    /**
     * Because each literal field is a compile-time constant, the compiler copies the number into
     * every class that reads it. After a literal is edited, those classes must be recompiled, or
     * they keep running with the old number.
     */
    public static final int resourceIdUpperA0 = 2131297162;
    public static final int resourceIdUpperA1 = 2131297645;
    public static final int resourceIdUpperA2 = 2131298088;
    public static final int resourceIdUpperA3 = 2131298417;
    /**
     * Within this group the values rise with the suffix: the bare A at 2131296601 is below A0 at
     * 2131297162, and so on up to A4 at 2131299052. The same rise from bare name to highest suffix
     * holds in every letter group of both series.
     */
    public static final int resourceIdUpperA4 = 2131299052;

    /**
     * Within one suffix the values also rise alphabetically, for example bare A 2131296601, bare B
     * 2131296707, bare C 2131296710. A new group slotted between two letters would need a value
     * between its neighbours to keep that order, though nothing in this class checks it.
     */
    public static final int resourceIdUpperB = 2131296707;
    public static final int resourceIdUpperB0 = 2131297163;
    public static final int resourceIdUpperB1 = 2131297648;
    public static final int resourceIdUpperB2 = 2131298089;
    public static final int resourceIdUpperB3 = 2131298421;
    public static final int resourceIdUpperB4 = 2131299064;

    /**
     * Because the values rise strictly within each suffix and the suffix ranges never overlap, no
     * two literal fields in the uppercase series share a number, so any of them can sit as
     * separate case labels in one switch without a duplicate-label error.
     */
    public static final int resourceIdUpperC = 2131296710;
    public static final int resourceIdUpperC0 = 2131297164;
    public static final int resourceIdUpperC1 = 2131297650;
    public static final int resourceIdUpperC2 = 2131298092;
    public static final int resourceIdUpperC3 = 2131298422;
    public static final int resourceIdUpperC4 = 2131299083;

    public static final int resourceIdUpperD = 2131296718;
    public static final int resourceIdUpperD0 = 2131297166;
    public static final int resourceIdUpperD1 = 2131297652;
    public static final int resourceIdUpperD2 = 2131298123;
    public static final int resourceIdUpperD3 = 2131298424;
    public static final int resourceIdUpperD4 = 2131299084;

    public static final int resourceIdUpperE = 2131296723;
    public static final int resourceIdUpperE0 = 2131297167;
    public static final int resourceIdUpperE1 = 2131297677;
    public static final int resourceIdUpperE2 = 2131298129;
    public static final int resourceIdUpperE3 = 2131298427;
    public static final int resourceIdUpperE4 = 2131299087;

    public static final int resourceIdUpperF = 2131296737;
    public static final int resourceIdUpperF0 = 2131297168;
    public static final int resourceIdUpperF1 = 2131297679;
    public static final int resourceIdUpperF2 = 2131298136;
    public static final int resourceIdUpperF3 = 2131298429;
    public static final int resourceIdUpperF4 = 2131299095;

    public static final int resourceIdUpperG = 2131296765;
    public static final int resourceIdUpperG0 = 2131297172;
    public static final int resourceIdUpperG1 = 2131297705;
    public static final int resourceIdUpperG2 = 2131298167;
    public static final int resourceIdUpperG3 = 2131298442;
    public static final int resourceIdUpperG4 = 2131299096;

    public static final int resourceIdUpperH = 2131296786;
    public static final int resourceIdUpperH0 = 2131297173;
    public static final int resourceIdUpperH1 = 2131297713;
    public static final int resourceIdUpperH2 = 2131298168;
    public static final int resourceIdUpperH3 = 2131298443;
    public static final int resourceIdUpperH4 = 2131299098;

    public static final int resourceIdUpperI = 2131296789;
    public static final int resourceIdUpperI0 = 2131297174;
    public static final int resourceIdUpperI1 = 2131297719;
    public static final int resourceIdUpperI2 = 2131298169;
    public static final int resourceIdUpperI3 = 2131298448;
    public static final int resourceIdUpperI4 = 2131299100;

    public static final int resourceIdUpperJ = 2131296791;
    public static final int resourceIdUpperJ0 = 2131297175;
    public static final int resourceIdUpperJ1 = 2131297720;
    public static final int resourceIdUpperJ2 = 2131298171;
    public static final int resourceIdUpperJ3 = 2131298449;
    public static final int resourceIdUpperJ4 = 2131299107;

    public static final int resourceIdUpperK = 2131296813;
    public static final int resourceIdUpperK0 = 2131297176;
    public static final int resourceIdUpperK1 = 2131297721;
    public static final int resourceIdUpperK2 = 2131298182;
    public static final int resourceIdUpperK3 = 2131298474;
    public static final int resourceIdUpperK4 = 2131299108;

    public static final int resourceIdUpperL = 2131296818;
    public static final int resourceIdUpperL0 = 2131297177;
    public static final int resourceIdUpperL1 = 2131297722;
    public static final int resourceIdUpperL2 = 2131298187;
    public static final int resourceIdUpperL3 = 2131298486;
    public static final int resourceIdUpperL4 = 2131299109;

    public static final int resourceIdUpperM = 2131296821;
    public static final int resourceIdUpperM0 = 2131297179;
    public static final int resourceIdUpperM1 = 2131297723;
    public static final int resourceIdUpperM2 = 2131298215;
    public static final int resourceIdUpperM3 = 2131298496;
    public static final int resourceIdUpperM4 = 2131299128;

    public static final int resourceIdUpperN = 2131296822;
    public static final int resourceIdUpperN0 = 2131297180;
    public static final int resourceIdUpperN1 = 2131297724;
    public static final int resourceIdUpperN2 = 2131298216;
    public static final int resourceIdUpperN3 = 2131298499;
    public static final int resourceIdUpperN4 = 2131299149;

    public static final int resourceIdUpperO = 2131296823;
    public static final int resourceIdUpperO0 = 2131297182;
    public static final int resourceIdUpperO1 = 2131297737;
    public static final int resourceIdUpperO2 = 2131298217;
    public static final int resourceIdUpperO3 = 2131298500;
    public static final int resourceIdUpperO4 = 2131299174;

    public static final int resourceIdUpperP = 2131296827;
    public static final int resourceIdUpperP0 = 2131297183;
    public static final int resourceIdUpperP1 = 2131297744;
    public static final int resourceIdUpperP2 = 2131298222;
    public static final int resourceIdUpperP3 = 2131298520;
    public static final int resourceIdUpperP4 = 2131299176;

    public static final int resourceIdUpperQ = 2131296828;
    public static final int resourceIdUpperQ0 = 2131297184;
    public static final int resourceIdUpperQ1 = 2131297746;
    public static final int resourceIdUpperQ2 = 2131298224;
    public static final int resourceIdUpperQ3 = 2131298524;
    public static final int resourceIdUpperQ4 = 2131299178;

    public static final int resourceIdUpperR = 2131296829;
    public static final int resourceIdUpperR0 = 2131297186;
    public static final int resourceIdUpperR1 = 2131297756;
    public static final int resourceIdUpperR2 = 2131298225;
    public static final int resourceIdUpperR3 = 2131298526;
    public static final int resourceIdUpperR4 = 2131299179;

    public static final int resourceIdUpperS = 2131296834;
    public static final int resourceIdUpperS0 = 2131297187;
    public static final int resourceIdUpperS1 = 2131297765;
    public static final int resourceIdUpperS2 = 2131298226;
    public static final int resourceIdUpperS3 = 2131298527;
    public static final int resourceIdUpperS4 = 2131299180;

    /**
     * Group T continues the alphabetical rise in each column, for example S0 2131297187 is below
     * T0 2131297320. The gap between them is larger than the gaps earlier in the 0 column, but the
     * order still holds.
     */
    public static final int resourceIdUpperT = 2131296838;
    public static final int resourceIdUpperT0 = 2131297320;
    public static final int resourceIdUpperT1 = 2131297773;
    public static final int resourceIdUpperT2 = 2131298228;
    public static final int resourceIdUpperT3 = 2131298559;
    public static final int resourceIdUpperT4 = 2131299201;

    public static final int resourceIdUpperU = 2131296842;
    public static final int resourceIdUpperU0 = 2131297323;
    public static final int resourceIdUpperU1 = 2131297774;
    public static final int resourceIdUpperU2 = 2131298229;
    public static final int resourceIdUpperU3 = 2131298563;
    public static final int resourceIdUpperU4 = 2131299203;

    public static final int resourceIdUpperV = 2131296869;
    public static final int resourceIdUpperV0 = 2131297354;
    public static final int resourceIdUpperV1 = 2131297786;
    public static final int resourceIdUpperV2 = 2131298231;
    public static final int resourceIdUpperV3 = 2131298564;
    public static final int resourceIdUpperV4 = 2131299206;

    /**
     * Groups W, X, Y and Z stop at suffix 3; only A through V have a 4 entry. A reference such as
     * resourceIdUpperW4 will not compile, and code that builds these names by looping over
     * suffixes has to stop at 3 for these four letters.
     */
    public static final int resourceIdUpperW = 2131296886;
    public static final int resourceIdUpperW0 = 2131297434;
    public static final int resourceIdUpperW1 = 2131297787;
    public static final int resourceIdUpperW2 = 2131298247;
    public static final int resourceIdUpperW3 = 2131298600;

    public static final int resourceIdUpperX = 2131296887;
    public static final int resourceIdUpperX0 = 2131297435;
    public static final int resourceIdUpperX1 = 2131297788;
    public static final int resourceIdUpperX2 = 2131298249;
    public static final int resourceIdUpperX3 = 2131298604;

    public static final int resourceIdUpperY = 2131296911;
    public static final int resourceIdUpperY0 = 2131297436;
    public static final int resourceIdUpperY1 = 2131297791;
    public static final int resourceIdUpperY2 = 2131298282;
    public static final int resourceIdUpperY3 = 2131298614;

    public static final int resourceIdUpperZ = 2131296913;
    public static final int resourceIdUpperZ0 = 2131297437;
    public static final int resourceIdUpperZ1 = 2131297793;
    public static final int resourceIdUpperZ2 = 2131298283;
    public static final int resourceIdUpperZ3 = 2131298637;

    /**
     * The lowercase series covers all 26 letters with the bare name and suffixes 0 to 4, six
     * fields per letter. Its ranges interleave with the uppercase ones without overlap: bare
     * lowercase values end at Z 2131296597, just below bare uppercase A at 2131296601.
     */
    public static final int resourceIdLowerA = 2131296330;
    /**
     * Lowercase suffix 0 starts above the whole bare uppercase range, with A0 at 2131296939 over
     * uppercase Z at 2131296913. Each suffix range alternates the same way, lowercase first, so
     * all 308 literal fields, uppercase and lowercase together, hold distinct numbers.
     */
    public static final int resourceIdLowerA0 = 2131296939;
    public static final int resourceIdLowerA1 = 2131297438;
    public static final int resourceIdLowerA2 = 2131297794;
    public static final int resourceIdLowerA3 = 2131298289;
    public static final int resourceIdLowerA4 = 2131298644;

    public static final int resourceIdLowerB = 2131296332;
    public static final int resourceIdLowerB0 = 2131296947;
    public static final int resourceIdLowerB1 = 2131297439;
    public static final int resourceIdLowerB2 = 2131297797;
    public static final int resourceIdLowerB3 = 2131298292;
    public static final int resourceIdLowerB4 = 2131298645;

    public static final int resourceIdLowerC = 2131296345;
    public static final int resourceIdLowerC0 = 2131296948;
    public static final int resourceIdLowerC1 = 2131297440;
    public static final int resourceIdLowerC2 = 2131297834;
    public static final int resourceIdLowerC3 = 2131298297;
    public static final int resourceIdLowerC4 = 2131298649;

    public static final int resourceIdLowerD = 2131296361;
    public static final int resourceIdLowerD0 = 2131296966;
    public static final int resourceIdLowerD1 = 2131297441;
    public static final int resourceIdLowerD2 = 2131297835;
    public static final int resourceIdLowerD3 = 2131298310;
    public static final int resourceIdLowerD4 = 2131298653;

    /**
     * The step from D to E in the bare lowercase column is unusually wide, 2131296361 to
     * 2131296427, but the order still rises. Insertion-order reasoning holds here as in every
     * other column.
     */
    public static final int resourceIdLowerE = 2131296427;
    public static final int resourceIdLowerE0 = 2131296985;
    public static final int resourceIdLowerE1 = 2131297449;
    public static final int resourceIdLowerE2 = 2131297836;
    public static final int resourceIdLowerE3 = 2131298311;
    public static final int resourceIdLowerE4 = 2131298654;

    public static final int resourceIdLowerF = 2131296434;
    public static final int resourceIdLowerF0 = 2131296997;
    public static final int resourceIdLowerF1 = 2131297450;
    public static final int resourceIdLowerF2 = 2131297838;
    public static final int resourceIdLowerF3 = 2131298328;
    public static final int resourceIdLowerF4 = 2131298670;

    public static final int resourceIdLowerG = 2131296435;
    public static final int resourceIdLowerG0 = 2131297005;
    public static final int resourceIdLowerG1 = 2131297451;
    public static final int resourceIdLowerG2 = 2131297843;
    public static final int resourceIdLowerG3 = 2131298335;
    public static final int resourceIdLowerG4 = 2131298702;

    public static final int resourceIdLowerH = 2131296437;
    public static final int resourceIdLowerH0 = 2131297006;
    public static final int resourceIdLowerH1 = 2131297452;
    public static final int resourceIdLowerH2 = 2131297856;
    public static final int resourceIdLowerH3 = 2131298339;
    public static final int resourceIdLowerH4 = 2131298718;

    public static final int resourceIdLowerI = 2131296450;
    public static final int resourceIdLowerI0 = 2131297012;
    public static final int resourceIdLowerI1 = 2131297453;
    public static final int resourceIdLowerI2 = 2131297899;
    public static final int resourceIdLowerI3 = 2131298340;
    public static final int resourceIdLowerI4 = 2131298721;

    public static final int resourceIdLowerJ = 2131296451;
    public static final int resourceIdLowerJ0 = 2131297013;
    public static final int resourceIdLowerJ1 = 2131297454;
    public static final int resourceIdLowerJ2 = 2131297962;
    public static final int resourceIdLowerJ3 = 2131298341;
    public static final int resourceIdLowerJ4 = 2131298723;

    public static final int resourceIdLowerK = 2131296453;
    public static final int resourceIdLowerK0 = 2131297014;
    public static final int resourceIdLowerK1 = 2131297455;
    public static final int resourceIdLowerK2 = 2131297968;
    public static final int resourceIdLowerK3 = 2131298342;
    public static final int resourceIdLowerK4 = 2131298732;

    public static final int resourceIdLowerL = 2131296456;
    public static final int resourceIdLowerL0 = 2131297015;
    public static final int resourceIdLowerL1 = 2131297456;
    public static final int resourceIdLowerL2 = 2131297971;
    public static final int resourceIdLowerL3 = 2131298343;
    public static final int resourceIdLowerL4 = 2131298733;

    public static final int resourceIdLowerM = 2131296489;
    public static final int resourceIdLowerM0 = 2131297038;
    public static final int resourceIdLowerM1 = 2131297459;
    public static final int resourceIdLowerM2 = 2131297974;
    public static final int resourceIdLowerM3 = 2131298344;
    public static final int resourceIdLowerM4 = 2131298742;

    public static final int resourceIdLowerN = 2131296490;
    public static final int resourceIdLowerN0 = 2131297056;
    public static final int resourceIdLowerN1 = 2131297462;
    public static final int resourceIdLowerN2 = 2131297993;
    public static final int resourceIdLowerN3 = 2131298345;
    public static final int resourceIdLowerN4 = 2131298754;

    public static final int resourceIdLowerO = 2131296505;
    public static final int resourceIdLowerO0 = 2131297059;
    public static final int resourceIdLowerO1 = 2131297471;
    public static final int resourceIdLowerO2 = 2131298049;
    public static final int resourceIdLowerO3 = 2131298346;
    public static final int resourceIdLowerO4 = 2131298766;

    public static final int resourceIdLowerP = 2131296507;
    public static final int resourceIdLowerP0 = 2131297061;
    public static final int resourceIdLowerP1 = 2131297491;
    public static final int resourceIdLowerP2 = 2131298050;
    public static final int resourceIdLowerP3 = 2131298347;
    public static final int resourceIdLowerP4 = 2131298770;

    public static final int resourceIdLowerQ = 2131296525;
    public static final int resourceIdLowerQ0 = 2131297110;
    public static final int resourceIdLowerQ1 = 2131297493;
    public static final int resourceIdLowerQ2 = 2131298051;
    public static final int resourceIdLowerQ3 = 2131298349;
    public static final int resourceIdLowerQ4 = 2131298773;

    public static final int resourceIdLowerR = 2131296526;
    public static final int resourceIdLowerR0 = 2131297134;
    public static final int resourceIdLowerR1 = 2131297502;
    public static final int resourceIdLowerR2 = 2131298052;
    public static final int resourceIdLowerR3 = 2131298350;
    public static final int resourceIdLowerR4 = 2131298774;

    public static final int resourceIdLowerS = 2131296538;
    public static final int resourceIdLowerS0 = 2131297148;
    public static final int resourceIdLowerS1 = 2131297503;
    public static final int resourceIdLowerS2 = 2131298053;
    public static final int resourceIdLowerS3 = 2131298352;
    public static final int resourceIdLowerS4 = 2131298786;

    public static final int resourceIdLowerT = 2131296566;
    public static final int resourceIdLowerT0 = 2131297155;
    public static final int resourceIdLowerT1 = 2131297504;
    public static final int resourceIdLowerT2 = 2131298054;
    public static final int resourceIdLowerT3 = 2131298356;
    public static final int resourceIdLowerT4 = 2131298790;

    public static final int resourceIdLowerU = 2131296568;
    public static final int resourceIdLowerU0 = 2131297156;
    public static final int resourceIdLowerU1 = 2131297505;
    public static final int resourceIdLowerU2 = 2131298055;
    public static final int resourceIdLowerU3 = 2131298358;
    public static final int resourceIdLowerU4 = 2131298888;

    public static final int resourceIdLowerV = 2131296570;
    public static final int resourceIdLowerV0 = 2131297157;
    public static final int resourceIdLowerV1 = 2131297535;
    public static final int resourceIdLowerV2 = 2131298056;
    public static final int resourceIdLowerV3 = 2131298359;
    public static final int resourceIdLowerV4 = 2131298890;

    public static final int resourceIdLowerW = 2131296571;
    public static final int resourceIdLowerW0 = 2131297158;
    public static final int resourceIdLowerW1 = 2131297572;
    public static final int resourceIdLowerW2 = 2131298083;
    public static final int resourceIdLowerW3 = 2131298391;
    public static final int resourceIdLowerW4 = 2131298987;

    public static final int resourceIdLowerX = 2131296575;
    public static final int resourceIdLowerX0 = 2131297159;
    public static final int resourceIdLowerX1 = 2131297617;
    public static final int resourceIdLowerX2 = 2131298084;
    public static final int resourceIdLowerX3 = 2131298392;
    public static final int resourceIdLowerX4 = 2131298999;

    public static final int resourceIdLowerY = 2131296576;
    public static final int resourceIdLowerY0 = 2131297160;
    public static final int resourceIdLowerY1 = 2131297631;
    public static final int resourceIdLowerY2 = 2131298085;
    public static final int resourceIdLowerY3 = 2131298396;
    public static final int resourceIdLowerY4 = 2131299039;

    /**
     * Lowercase Z closes each lowercase suffix range just below the next uppercase one. For
     * example Z4 at 2131299048 sits under uppercase A4 at 2131299052, so a value typed into the
     * wrong series would fall out of that order and break distinctness.
     */
    public static final int resourceIdLowerZ = 2131296597;
    public static final int resourceIdLowerZ0 = 2131297161;
    public static final int resourceIdLowerZ1 = 2131297632;
    public static final int resourceIdLowerZ2 = 2131298087;
    public static final int resourceIdLowerZ3 = 2131298412;
    public static final int resourceIdLowerZ4 = 2131299048;

    // Views of the classroom and the screens around it, read from R.
    public static final int askTv = R.id.askTv;
    /**
     * Each field from askTv through versionTv takes the exact name of its R.id entry. A search for
     * a resource name therefore finds its field here, and renaming a resource breaks compilation
     * on its line until the initializer is updated to match.
     */
    public static final int attendStateTv = R.id.attendStateTv;
    public static final int attendRootLayout = R.id.attendRootLayout;
    public static final int cancelBtn = R.id.cancelBtn;
    public static final int classTimeTv = R.id.classTimeTv;
    public static final int coursewareName = R.id.coursewareName;
    public static final int coursewarePreview = R.id.coursewarePreview;
    public static final int drawPlate = R.id.drawPlate;
    public static final int exitContainer = R.id.exitContainer;
    /**
     * These three keep the underscore style of their resource names, because the field copies the
     * R.id name; the ids here mix that style with camel case, so a search written in one style can
     * miss fields written in the other.
     */
    public static final int fud_iv_choose_camera = R.id.fud_iv_choose_camera;
    public static final int fud_iv_choose_file = R.id.fud_iv_choose_file;
    public static final int fud_iv_resource = R.id.fud_iv_resource;
    public static final int iv = R.id.iv;
    public static final int leftBottomTools = R.id.leftBottomTools;
    public static final int leftToolsLl = R.id.leftToolsLl;
    public static final int leftTopTools = R.id.leftTopTools;
    public static final int lessonNameTv = R.id.lessonNameTv;
    public static final int okBtn = R.id.okBtn;
    public static final int praiseIv = R.id.praiseIv;
    public static final int praiseTv = R.id.praiseTv;
    public static final int ratingBar = R.id.ratingBar;
    public static final int rightBottomTools = R.id.rightBottomTools;
    public static final int rightContainer = R.id.rightContainer;
    public static final int rightToolsLl = R.id.rightToolsLl;
    /**
     * rootView, fudaoRootView and resourceIdRootView all read R.id.rootView, so they always hold
     * one value. Code that compares a view id with them cannot tell which of the three names it
     * matched.
     */
    public static final int rootView = R.id.rootView;
    public static final int starCountTv = R.id.starCountTv;
    public static final int stateIv = R.id.stateIv;
    public static final int stateTv = R.id.stateTv;
    public static final int teacherIconIv = R.id.teacherIconIv;
    public static final int teacherNameTv = R.id.teacherNameTv;
    public static final int titleContainer = R.id.titleContainer;
    public static final int tv_info = R.id.tv_info;
    public static final int versionTv = R.id.versionTv;
    /**
     * Same value as rootView above. Two of these aliases can never appear as separate case labels
     * in one switch, because equal constants collide as duplicate labels.
     */
    public static final int fudaoRootView = R.id.rootView;
    /**
     * Third alias of R.id.rootView. Changing R.id.rootView moves all three together, but editing
     * only one of these three lines makes the aliases disagree.
     */
    public static final int resourceIdRootView = R.id.rootView;
    /**
     * The three video ids put a resourceId prefix on their R.id names (remoteVideo, localVideo,
     * consultantVideo), so here the field name and the resource name differ. A search by resource
     * name finds these only through their initializers.
     */
    public static final int resourceIdRemoteVideo = R.id.remoteVideo;
    public static final int resourceIdLocalVideo = R.id.localVideo;
    public static final int resourceIdConsultantVideo = R.id.consultantVideo;
    /**
     * The field name toolTag does not match the resource name class3_tool_tag, so the link between
     * the two lives only in this line. A search for toolTag among the resources finds nothing, and
     * renaming the resource breaks only this line.
     */
    public static final int toolTag = R.id.class3_tool_tag;
}
