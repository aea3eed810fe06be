/*
 * Declares two operations: launching a class for a given TeacherInfo together with an AfdDialog,
 * and closing.
 */
package com.allalix.fudaoagora.corev4.fudao.alert;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo;
import com.allalix.yxdnaui.AfdDialog;

public interface IClassLauncher {
    void launchClass(TeacherInfo teacherInfo, AfdDialog dialog);
    void close();
}
