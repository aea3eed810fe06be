package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The options of a question-bank question by key ("A", "B", …), each a piece of latex text.
 */
class KbStemOptions : LinkedHashMap<String, KbOption>(), Serializable {
    /** The options in key order, as they are shown. */
    val sortedOptions: List<Map.Entry<String, KbOption>>
        get() = entries.sortedBy { it.key }
}
