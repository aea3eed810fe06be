/*
 * Navigation and logout callbacks that the settings screen calls, one method per destination.
 */
package com.allalix.fudao.setting;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonProtocol;

public interface SettingCallback {

    void gotoAbout();

    void gotoUsingHelp();

    void gotoLessonProtocolListPage();

    void gotoLessonProtocolPage(LessonProtocol lessonProtocol);

    void goQuestionnaire();

    void gotoChangePhone();

    void gotoChangePassword();

    void gotoPrivacy(String privacyUrl);

    void onLogout();

    /**
     * Lets callers invoke gotoPrivacy with a default argument. If bit 0 of mask is set, privacyUrl
     * is replaced by the fixed string, so mask 1 ignores the given URL and mask 0 passes it
     * through. A non-null handler always throws UnsupportedOperationException.
     */
    public final class DefaultArguments {
        public static void gotoPrivacyDefault(SettingCallback callback, String privacyUrl, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: gotoPrivacy");
            }
            if ((mask & 1) != 0) {
                privacyUrl = "星辰学堂用户协议";
            }
            callback.gotoPrivacy(privacyUrl);
        }
    }
}
