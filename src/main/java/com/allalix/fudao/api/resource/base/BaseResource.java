package com.allalix.fudao.api.resource.base;

/**
 * 阐述资料的整体逻辑
 */
public interface BaseResource {
    final class BaseResourceDefaults {

        /**
         * Fallback subtitle for any resource. It always returns an empty string and ignores its
         * argument.
         */
        public static String defaultSubtitle(BaseResource baseResource) {
            return "";
        }
    }

    /**
     * 资源的id
     */
    String getId();

    /**
     * 资源标题
     */
    String getTitle();

    /**
     * 资源的副标题
     */
    String getSubtitle();

    String getDescription();
}
