package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

/**
 * Asks the page host to show a protocol page (a web fragment) under the given tag.
 */
data class ProtocolEvent(val fragment: BaseFragment, val tag: String) : Serializable
