package com.allalix.commonlog.template;

/**
 * The columns of a log's header line, read from the app. The twelve base fields are the header's
 * columns in the order the log servers read them: device id, user id, device type, OS name, OS
 * version, screen width and height, brand, model, app id, app version and package name. Values
 * that are not given stay empty and are written as placeholders.
 */
public interface BaseLogTemplate {

    default String getModel() { return ""; }

    default String getAccount() { return ""; }

    default String getUserId() { return ""; }

    default String getDeviceId() { return ""; }

    default String getOsVersion() { return ""; }

    default String getDeviceType() { return ""; }

    default String getToken() { return ""; }

    default String getBrand() { return ""; }

    default String getOsName() { return ""; }

    default String getPackageName() { return ""; }

    default String getDebugFlag() { return ""; }

    default Boolean getEnabled() { return true; }

    default String getChannel() { return ""; }

    default String getUserType() { return ""; }

    default String getStatusFlag() { return ""; }

    default String getAppCode() { return ""; }

    default String getAppId() { return ""; }

    default String getAppVersion() { return ""; }

    default String getExtra() { return ""; }

    default String getIdentity() { return ""; }

    default String getScreenWidth() { return ""; }

    default String getScreenHeight() { return ""; }

    /**
     * Log files are named prefix&amp;infix-timestamp: the prefix tells whose log it is.
     */
    default String getFileNamePrefix() { return getAppId(); }

    default String getFileNameInfix() { return getDeviceId(); }

    /**
     * Finished log files are uploaded only while the template is enabled.
     */
    default boolean shouldUpload() {
        Boolean enabled = getEnabled();
        return enabled != null && enabled;
    }

    default String getBaseField1() { return getDeviceId(); }

    default String getBaseField2() { return getUserId(); }

    default String getBaseField3() { return getDeviceType(); }

    default String getBaseField4() { return getOsName(); }

    default String getBaseField5() { return getOsVersion(); }

    default String getBaseField6() { return getScreenWidth(); }

    default String getBaseField7() { return getScreenHeight(); }

    default String getBaseField8() { return getBrand(); }

    default String getBaseField9() { return getModel(); }

    default String getBaseField10() { return getAppId(); }

    default String getBaseField11() { return getAppVersion(); }

    default String getBaseField12() { return getPackageName(); }
}
