/*
 * Turns two log templates into '&'-separated text lines, writing '@' for any null or empty value
 * so every field keeps its slot. Either template may be null, in which case its line is the empty
 * string.
 */
package com.allalix.bosslog.wrapper;

import android.text.TextUtils;

import com.allalix.commonlog.template.BaseLogTemplate;

public class LogLineBuilder {
    private BaseLogTemplate baseLogTemplate;
    private BossEventLogTemplate bossEventLogTemplate;

    public LogLineBuilder(BaseLogTemplate baseLogTemplate, BossEventLogTemplate bossEventLogTemplate) {
        this.baseLogTemplate = baseLogTemplate;
        this.bossEventLogTemplate = bossEventLogTemplate;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become "@"; a value that already
     * contains '&' is passed through unchanged.
     */
    public static String valueOrPlaceholder(String value) {
        return TextUtils.isEmpty(value) ? "@" : value;
    }

    /**
     * Twelve fields, each followed by '&', so the line ends with a separator; e.g. first field "a"
     * and all others empty gives "a&@&@&@&@&@&@&@&@&@&@&@&".
     */
    public String buildBaseLogLine() {
        if (baseLogTemplate == null) return "";
        return valueOrPlaceholder(baseLogTemplate.getBaseField1()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField2()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField3()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField4()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField5()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField6()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField7()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField8()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField9()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField10()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField11()) +
                "&" + valueOrPlaceholder(baseLogTemplate.getBaseField12()) + "&";
    }

    /**
     * Six fields joined by five separators with no trailing '&'; the caller's value goes last, so
     * a null parameter5 still yields a final "@".
     */
    public String buildBossLogLine(String parameter5) {
        if (bossEventLogTemplate == null) return "";
        return valueOrPlaceholder(bossEventLogTemplate.getTimestamp()) +
                "&" + valueOrPlaceholder(bossEventLogTemplate.getEventField2()) +
                "&" + valueOrPlaceholder(bossEventLogTemplate.getEventField3()) +
                "&" + valueOrPlaceholder(bossEventLogTemplate.getEventField4()) +
                "&" + valueOrPlaceholder(bossEventLogTemplate.getNetworkOperatorName()) +
                "&" + valueOrPlaceholder(parameter5);
    }
}
