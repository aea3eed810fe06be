/*
 * Navigation callbacks from teacher info to completing teaching details and to authentication.
 */
package com.allalix.fudao.bussiness.users.teacher;

public interface TeacherInfoNavigator {
    //完善教学资料
    void gotoCompleteTeachingInfo();
    //去认证
    void gotoCompleteAuthentication();
}
