/*
 * Re-exports the debug tool's page titles and hidden-function text from this package's R as public
 * constants.
 */
package com.allalix.fudao.api;

/**
 * 调试工具的文字
 */
public final class StringIds {
    public static final int hidden_function_text = R.string.kit_hidden_function_text;
    public static final int hidden_function_title = R.string.kit_hidden_function_title;
    public static final int test_setting_title = R.string.kit_test_setting_title;
    public static final int version_control_title = R.string.kit_version_control_title;
}
