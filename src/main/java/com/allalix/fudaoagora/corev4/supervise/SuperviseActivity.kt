package com.allalix.fudaoagora.corev4.supervise

import com.allalix.fudaoagora.corev4.fudao.FudaoActivity

/**
 * Version 4's classroom opened to supervise a class. The helpers of this package (the video panel,
 * the status and the image tool) work on the session, the views and the adapter that
 * [FudaoActivity] sets up.
 */
class SuperviseActivity : FudaoActivity() {

    /** The supervisor (a staff member) is not the class's teacher: leaving never finishes the class. */
    override fun isTeacher() = false
}
