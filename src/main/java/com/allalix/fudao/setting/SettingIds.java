/*
 * Copies view ids from this package's R.id into public static final int fields. Each field name
 * matches the R.id name it holds. There are no methods and no state beyond these values.
 */
package com.allalix.fudao.setting;

/**
 * 设置页用到的控件 id
 */
public final class SettingIds {
    public static final int aboutBtn = R.id.aboutBtn;
    public static final int back = R.id.back;
    public static final int body = R.id.body;
    public static final int cacheSizeTv = R.id.cacheSizeTv;
    public static final int changePasswordTx = R.id.changePasswordTx;
    public static final int changeTeacherPhoneTx = R.id.changeTeacherPhoneTx;
    /**
     * There are five check box ids, checkBoxFirst to checkBoxFive, named as they stand in R.id.
     */
    public static final int checkBoxFirst = R.id.checkBoxFirst;
    public static final int checkBoxFive = R.id.checkBoxFive;
    public static final int checkBoxForth = R.id.checkBoxForth;
    public static final int checkBoxSecond = R.id.checkBoxSecond;
    public static final int checkBoxThird = R.id.checkBoxThird;
    public static final int checkVersionKey = R.id.checkVersionKey;
    public static final int clearCacheTv = R.id.clearCacheTv;
    public static final int close = R.id.close;
    public static final int commitBtn = R.id.commitBtn;
    /**
     * SettingContainerFragment adds SettingFragment, and every page it opens, into this container.
     */
    public static final int container = R.id.container;
    public static final int etAdvice = R.id.etAdvice;
    public static final int eyeProtectImg = R.id.eyeProtectImg;
    /**
     * fragmentContainer is a separate id from container, so code that hosts fragments must use the
     * one its layout defines.
     */
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int hfsLessonProtocol = R.id.hfsLessonProtocol;
    public static final int logoutBtn = R.id.logoutBtn;
    public static final int nextBtn = R.id.nextBtn;
    public static final int progressBar = R.id.progressBar;
    public static final int settingsList = R.id.settingsList;
    /**
     * The ids from stepOneIcon to stepThreeText cover the icons, lines and texts of three steps.
     */
    public static final int stepOneIcon = R.id.stepOneIcon;
    public static final int stepOneLine = R.id.stepOneLine;
    public static final int stepThreeIcon = R.id.stepThreeIcon;
    public static final int stepThreeText = R.id.stepThreeText;
    public static final int stepTwoIcon = R.id.stepTwoIcon;
    public static final int stepTwoLine = R.id.stepTwoLine;
    public static final int stepTwoText = R.id.stepTwoText;
    public static final int titleBar = R.id.titleBar;
    public static final int titleTv = R.id.titleTv;
    public static final int tvContent = R.id.tvContent;
    public static final int unSignCountTv = R.id.unSignCountTv;
    public static final int uploadTitleTv = R.id.uploadTitleTv;
    public static final int usinghelpTv = R.id.usinghelpTv;
    public static final int versionTv = R.id.versionTv;
    public static final int webView = R.id.webView;
    public static final int webViewContainer = R.id.webViewContainer;
    public static final int wrapSv = R.id.wrapSv;
}
