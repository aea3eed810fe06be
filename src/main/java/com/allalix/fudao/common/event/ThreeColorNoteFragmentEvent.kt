package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

/**
 * Two instances are equal only when both the fragment and the tag match.
 */
data class ThreeColorNoteFragmentEvent(
        val fragment: BaseFragment,
        val tag: String
) : Serializable
