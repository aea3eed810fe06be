/*
 * Holds a BaseFragment and a tag string, and data equality uses both fields.
 */
package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

data class FeedBackEvent(
        val fragment: BaseFragment,
        val tag: String
) : Serializable
