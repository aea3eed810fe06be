/*
 * Maps keys to BaseLogTemplates behind LogRegistry; UploadingBackupStrategy looks templates up by
 * its configKey, and unknown keys return null.
 */
package com.allalix.commonlog.registry;

import android.support.v4.util.ArrayMap;

import com.allalix.commonlog.template.BaseLogTemplate;

class TemplateRegistry {

    private ArrayMap<String, BaseLogTemplate> templates;

    TemplateRegistry() {
        templates = new ArrayMap<>();
    }

    void put(String key, BaseLogTemplate template) {
        templates.put(key, template);
    }

    BaseLogTemplate get(String key) {
        return templates.get(key);
    }
}
