/*
 * Maps keys to Uploaders behind LogRegistry; put replaces an existing entry, and get returns null
 * for an unknown key.
 */
package com.allalix.commonlog.registry;

import android.support.v4.util.ArrayMap;

import com.allalix.commonlog.upload.Uploader;

class UploaderRegistry {

    private ArrayMap<String, Uploader> uploaders;

    UploaderRegistry() {
        uploaders = new ArrayMap<>();
    }

    void put(String key, Uploader uploader) {
        uploaders.put(key, uploader);
    }

    Uploader get(String key) {
        return uploaders.get(key);
    }

}
