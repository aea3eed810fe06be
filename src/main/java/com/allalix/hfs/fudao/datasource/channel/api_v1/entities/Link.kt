/*
 * Models a link whose contents sit either directly on it or spread over sub-links, and drops any
 * content whose module is "question-analyses". getContentList flattens all remaining contents,
 * while getShowContentByPosition returns only the group holding a content at a given index. range
 * and secondIndex are declared in the body, so equals, hashCode and copy ignore them.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Link(val id: String = "", val name: String = "", val type: String = "",
                val specificId: String = "", val specificName: String = "",
                val contents: List<Content> = emptyList(), val subLinks: List<SubLink> = emptyList()) : Serializable {
    var range: SerializableIntRange = SerializableIntRange(-1, -1)
    var secondIndex: Int = -1
    /**
     * When any sub-link exists, the direct contents list is ignored and every sub-link's contents
     * are joined in order.
     */
    fun getContentList(): List<Content> {
        val list = ArrayList<Content>()
        if (subLinks.isEmpty()) {
            contents.forEach {
                if ("question-analyses" != it.module) {
                    list.add(it)
                }
            }
        } else {
            subLinks.forEach { it.contents.forEach { if ("question-analyses" != it.module) list.add(it) } }
        }
        return list
    }


    /**
     * With sub-links, the first sub-link owning a content whose index equals position supplies its
     * whole filtered list; for example, position 3 found in the second sub-link returns all of
     * that sub-link's contents. With no sub-links, the filtered direct contents come back whether
     * or not an index matches.
     */
    fun getShowContentByPosition(position: Int): List<Content> {

        val list = mutableListOf<Content>()
        if (subLinks.isEmpty()) {
            contents.find {
                it.index == position
            }?.let { contents.forEach {
                if ("question-analyses" != it.module) {
                    list.add(it)
                }
            }
                return list
            }
            contents.forEach {
                if ("question-analyses" != it.module) {
                    list.add(it)
                }
            }
            return list
        } else {
            subLinks.forEach { link ->

                link.contents.find { return@find it.index == position }?.let {
                    link.contents.forEach {
                        if ("question-analyses" != it.module) {
                            list.add(it)
                        }
                    }
                    return list
                }
            }
            // Fall back to the first content of the first sub link
            subLinks[0].contents.forEach {
                if ("question-analyses" != it.module) {
                    list.add(it)
                }
                // This return sits inside the loop, so at most the first content is kept, and none
                // if that one is filtered out.
                return list
            }
            // Reached only when the first sub-link has no contents, giving an empty list.
            return list
        }
    }

}
