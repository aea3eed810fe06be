/*
 * Event value carrying a dialog fragment, a boolean asDialog and a string tag, compared by all
 * three fields.
 */
package com.allalix.fudao.common.event

import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import java.io.Serializable

data class CoursewareDetailEvent(val fragment: BaseDialogFragment,
                                 val asDialog: Boolean,
                                 val tag: String) : Serializable
