/*
 * Callbacks for leading a teacher to complete authentication or teaching information.
 */
package com.allalix.fudao.user.teacher;

public interface TeacherInfoNavigator {

    void gotoCompleteAuthentication();

    void gotoCompleteTeachingInfo();

}
