package com.jalmetor;

/**
 * The logged-in user of the old client: name, password, site session id, user type and the group
 * the user works in. Set by the login screen, cleared on relogin.
 */
public class Dravotec {
    public static final int USER_TYPE_TEACHER = 1;
    public static final int USER_TYPE_STUDENT = 2;
    /** The support ("FU") account that answers trial and VIP questions. */
    public static final String SUPPORT_TEACHER = "FU";

    public static String globalUsername;
    public static String globalPassword;
    public static String globalBpSid;
    public static String globalGroupId;
    public static int globalUserType;

    /** The teacher's connection state, sent as its ordinal in "changeState" broadcasts. */
    public enum LoginState {
        OFFLINE, ONLINE, GO_FUDAO
    }

    /** What a viewer may see of a teacher, as the server's "viewpm" index. */
    public enum Permission {
        NOT_LOGIN, LOGIN
    }

    public static boolean isTeacher() {
        return globalUserType == USER_TYPE_TEACHER;
    }

    public static boolean isStudent() {
        return globalUserType == USER_TYPE_STUDENT;
    }

    public static boolean isSupportTeacher(String username) {
        return SUPPORT_TEACHER.equalsIgnoreCase(username);
    }

    /** A student asking the support teacher is shown the support panel instead of the teacher. */
    public static boolean isSupportTeacherPrompt(String username) {
        return isStudent() && isSupportTeacher(username);
    }
}
