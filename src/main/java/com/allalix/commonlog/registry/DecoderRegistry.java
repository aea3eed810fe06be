/*
 * Maps keys to Decoders for LogRegistry; put replaces any earlier entry for the same key, and get
 * returns null for unknown keys.
 */
package com.allalix.commonlog.registry;

import android.support.v4.util.ArrayMap;

import com.allalix.commonlog.upload.decode.Decoder;

class DecoderRegistry {

    private ArrayMap<String, Decoder> decoders;

    DecoderRegistry() {
        decoders = new ArrayMap<>();
    }

    void put(String key, Decoder decoder) {
        decoders.put(key, decoder);
    }

    Decoder get(String key) {
        return decoders.get(key);
    }
}
