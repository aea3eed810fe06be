package com.allalix.fudaoagora.core.fudao.tools

import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool

/**
 * The classroom's courseware tool (FudaoActivity.getResourceTool), as version 4 names it.
 */
typealias BaseTool2 = CoursewareBaseTool
