/*
 * Event value carrying a fragment, an integer subject and a string tag.
 */
package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.Serializable

data class DoEvaluationEvent(val fragment: BaseFragment, val subject: Int, val tag: String) : Serializable {
}
