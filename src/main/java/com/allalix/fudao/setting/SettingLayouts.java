/*
 * Copies layout ids from this package's R.layout into int constants. Most resources carry a
 * setting_ prefix that the field names drop.
 */
package com.allalix.fudao.setting;

/**
 * 设置页的布局
 */
public final class SettingLayouts {
    public static final int activityEquityDetail = R.layout.setting_activity_equity_detail;
    public static final int activityGeneralProtocol = R.layout.setting_activity_general_protocol;
    public static final int activityPreviewPdf = R.layout.setting_activity_preview_pdf;
    public static final int confirmThree = R.layout.setting_fragment_confirm_three;
    public static final int confirmThreeHfs = R.layout.setting_fragment_confirm_three_hfs;
    public static final int fragmentAbout = R.layout.setting_fragment_about;
    /**
     * fragmentCancelAccount holds the only layout here without the setting_ prefix:
     * fragment_cancel_account.
     */
    public static final int fragmentCancelAccount = R.layout.fragment_cancel_account;
    public static final int fragmentCancelQuestionnaire = R.layout.setting_fragment_cancel_questionnaire;
    public static final int fragmentPreviewPdf = R.layout.setting_fragment_preview_pdf;
    /**
     * This field keeps the file-name style, but the resource it holds is
     * setting_fragment_general_protocol.
     */
    public static final int fragment_general_protocol = R.layout.setting_fragment_general_protocol;
    public static final int fragmentFeedbackContainer = R.layout.setting_fragment_feedback_container;
    public static final int fragmentSetting = R.layout.setting_fragment_setting;
    public static final int fragmentUsingHelp = R.layout.setting_fragment_using_help;
    public static final int itemCancelAccount = R.layout.setting_item_cancel_account;
    /**
     * SettingContainerFragment inflates this layout as its whole view.
     */
    public static final int settingDialog = R.layout.setting_dialog;
}
