/*
 * Declares the contract for the user's cached profile and session: ids, account, nickname and
 * names, type and grade, login, guest and agreement flags, session id and token, and a TCP info
 * string with its cache time. saveLoginInfo takes the login parameter, the login response and the
 * basic user info together, while the other setters change single fields. isStudent and the nested
 * UserInfoChecks helpers derive role tests from getUserType, most of them also gated on isLoggedIn
 * or isActivated.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LoginData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserBasicInfoData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam;

public interface UserInfoCache {


    String getSchoolName();

    void setUserRole(Integer userRole);

    void setAgreed(boolean isAgreed);

    void setAvatarUrl(String avatarUrl);

    String getAvatarUrl();

    void setUserAccount(String userAccount);

    void setUserId(long userId);

    long getUserId();

    String getAccount();

    void setGuest(boolean isGuest);

    void setLoggedIn(boolean isLoggedIn);

    void setLoginCount(int loginCount);

    boolean getUseTeacherUrl();

    void setUseTeacherUrl(boolean useTeacherUrl);

    void setNickname(String nickname);

    String getNickname();

    void setRealName(String realName);

    void setSessionId(String sessionId);

    boolean isAgreed();

    boolean isGuest();

    boolean isLoggedIn();

    void setUserTypeValue(int userType);

    boolean isRegistered();

    boolean isActivated();

    boolean isTeacher();

    /**
     * The only default method. It tests getUserType for the value 2 with no login check.
     * isLoggedInTutor tests the same value but also requires isLoggedIn.
     */
    default boolean isStudent() {
        Integer userType = getUserType();
        // The null check comes first, so the Integer is never unboxed when null. A null type
        // yields false rather than a NullPointerException.
        return userType != null && userType == 2;
    }

    boolean isSignedIn();

    boolean isExpired();

    boolean isVip();

    boolean isPaid();

    Integer getUserType();

    String getUserAlias();

    String getRegion();

    void setVerified(boolean isVerified);

    boolean isVerified();

    Integer getUserGrade();

    String getSessionId();

    int getStatusCode();

    String getToken();

    String getRealName();

    void setRegion(String region);

    boolean isOnline();

    String getMobile();

    String getEmail();

    void setUserGrade(Integer grade);

    boolean isNewUser();

    boolean isBound();

    void saveLoginInfo(LoginParam param, LoginData loginData, UserBasicInfoData userBasicInfo);

    void clearUserInfo();

    void setSchoolName(String schoolName);

    void setLocale(String locale);

    void setSex(Integer sex);

    String getHfsId();

    String getUserName();

    String getTcpInfo();

    void setTcpInfo(String tcpInfo);

    long getTcpCacheTime();

    void setTcpCacheTime(long tcpCacheTime);

    /**
     * Static helpers that take the cache as an explicit argument and combine its getters. Each
     * returns a boolean and stores nothing.
     */
    final class UserInfoChecks {

        /**
         * 结果：
         * <p>
         * 用户已激活 且 userType == 11
         */
        public static boolean isVipTeacher(UserInfoCache self) {
            // When isActivated is false this returns false without calling getUserType. Otherwise
            // the result is true only for type 11, and false for null or any other value.
            if (self.isActivated()) {
                Integer userType = self.getUserType();
                return userType != null && userType == 11;
            }
            return false;
        }

        public static boolean hasNickname(UserInfoCache self) {
            // True when the nickname has at least one character. A null nickname throws
            // NullPointerException here instead of returning false.
            return self.getNickname().length() != 0;
        }

        public static boolean hasSchoolName(UserInfoCache self) {
            // The result depends only on getAccount(): true when the account string is non-empty.
            return self.getAccount().length() > 0;
        }

        public static boolean isNotLoggedIn(UserInfoCache self) {
            return !self.isLoggedIn();
        }

        public static boolean isNotVip(UserInfoCache self) {
            return !self.isVip();
        }

        public static boolean isLoggedInStudent(UserInfoCache self) {
            // Requires isLoggedIn first, then type 3. For example, a logged-in user with type 2
            // gives false here, while isLoggedInTutor gives true.
            if (self.isLoggedIn()) {
                Integer userType = self.getUserType();
                return userType != null && userType == 3;
            }
            return false;
        }

        public static boolean isActivatedParent(UserInfoCache self) {
            // Requires isActivated, then type 12. A null type gives false.
            if (self.isActivated()) {
                Integer userType = self.getUserType();
                return userType != null && userType == 12;
            }
            return false;
        }

        /**
         * 结果：
         * <p>
         * 用户已登录 且 userType == 2
         */
        public static boolean isLoggedInTutor(UserInfoCache self) {
            // Same shape as isLoggedInTypeOne but compares against 2. Both return false when
            // isLoggedIn is false, whatever the type.
            if (self.isLoggedIn()) {
                Integer userType = self.getUserType();
                return userType != null && userType == 2;
            }
            return false;
        }

        public static boolean isLoggedInTypeOne(UserInfoCache self) {
            if (self.isLoggedIn()) {
                Integer userType = self.getUserType();
                return userType != null && userType == 1;
            }
            return false;
        }

        public static boolean hasRealName(UserInfoCache self) {
            // The result depends only on getSchoolName(): true when that string is non-empty.
            return self.getSchoolName().length() > 0;
        }
    }
}
