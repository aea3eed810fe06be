/*
 * Carries a BaseFragment plus a tag string, compared by both properties together.
 */
package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

data class JsPreviewPdfEvent(
        val fragment: BaseFragment,
        val tag: String
) : Serializable
