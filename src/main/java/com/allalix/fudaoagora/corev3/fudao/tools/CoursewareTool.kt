/*
 * Abstract toolbar tool that is also a CoursewareView; subclasses handle courseware switches by
 * url and index and report the count.
 */
package com.allalix.fudaoagora.corev3.fudao.tools

import android.app.Activity
import com.allalix.fudaoagora.corev3.fudao.courseware.cwview.CoursewareView

abstract class CoursewareTool(activity: Activity) : BaseTool(activity), CoursewareView {

    abstract fun onCoursewareChanged(url: String, index: Int)

    abstract fun getCoursewareCount(): Int
}
