package com.allalix.fudaoagora.corev4.fudao.tools

import android.app.Activity
import com.allalix.fudaoagora.corev4.fudao.courseware.cwview.CoursewareView

/**
 * A tool that is also a CoursewareView; subclasses supply its state.
 */
abstract class CoursewareBaseTool(
        activity: Activity
) : BaseTool(activity), CoursewareView {

    /**
     * 更新状态
     */
    abstract fun updateState(state: String, time: Int)

    abstract fun getState(): Int

}
