package com.allalix.fudaoagora

import android.app.Application
import android.content.Context
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudao.api.fudao.VersionControlInfo
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudaoagora.corev4.fudao.ClassSessionHolder
import com.allalix.fudaoagora.corev4.fudao.alert.FdClassLauncher
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.showDialogView1a
import com.allalix.yxdnaui.showDialogView1b
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The class module as the app reaches it (ARouter provider of FdClassApi): its start and login,
 * entering a lesson's class (the teacher's, the student's and the listening parent's), calling a
 * teacher, and the class system's version state.
 */
class FdClassApiImpl : FdClassApi {

    private val appInfo: AppInfo by lazy { DataSourceKodeinHolder.module.direct.instance<AppInfo>() }

    override fun init(context: Context?) {
    }

    override fun initClassModule(app: Application, liveAppId: Int) {
        FudaoInit.init(app, liveAppId, FudaoApiImpl.CLASS_CACHE_NAME)
        FudaoInit.initByDeviceType()
    }

    /**
     * The logged-in home: the IM and the class system log in for the user, a teacher starts taking
     * calls.
     */
    override fun openClassDetail(activity: YxBaseActivity) = FudaoInit.initWithActivity(activity)

    /**
     * A parent's phone listens in; anyone else enters the class.
     */
    override fun joinClass(classBasicInfo: ClassBasicInfo, activity: YxBaseActivity) {
        if (appInfo.deviceType == DeviceType.ANDROID_HFS_P_PHONE) {
            FdClassLauncher(activity).enterAttendRoom(classBasicInfo)
        } else {
            FdClassLauncher(activity).enterClassroom(classBasicInfo)
        }
    }

    /**
     * The teacher's way into a lesson's class.
     */
    override fun cancelClass(classBasicInfo: ClassBasicInfo, activity: YxBaseActivity) =
        FdClassLauncher(activity).enterClassroom(classBasicInfo)

    /**
     * The student's way into a lesson's class.
     */
    override fun enrollClass(classBasicInfo: ClassBasicInfo, activity: YxBaseActivity) =
        FdClassLauncher(activity).enterClassroom(classBasicInfo)

    /**
     * The teacher's card; its call button calls the teacher into a Q&A class.
     */
    override fun showTeacherInfo(teacherInfo: TeacherInfo, activity: BaseActivity) {
        showDialogView1a(activity) {
            setDialogTitle(teacherInfo.displayName)
            setContent("确认向${teacherInfo.displayName}老师发起连线吗？")
            setPositiveButton("连线") {
                val launcher = FdClassLauncher(activity)
                val calling = showDialogView1b(activity) {
                    setDialogTitle("连线中")
                    setContent("正在等待${teacherInfo.displayName}老师接受...")
                    setPositiveButton("取消") { launcher.close() }
                }.show()
                launcher.launchClass(teacherInfo, calling)
            }
            setNegativeButton("取消")
        }.show()
    }

    /**
     * The class system's upgrade info for this client, from the classroom's server.
     */
    override fun observeState(): Flowable<VersionControlInfo> =
        DataSourceKodeinHolder.module.direct.instance<VersionService>()
            .getUpgradeInfo("${YxFudao.config.apiHost}client/version", YxFudao.config.clientInfo)
            .map {
                val info = it.data
                if (it.success && info != null) {
                    VersionControlInfo(it.code, info.version, info.upgrade, info.downloadUrl, info.appVersion,
                        info.upgradeDesc, info.ignore, info.ignore == 0)
                } else {
                    VersionControlInfo(it.code)
                }
            }

    override fun isClassActive(): Boolean = ClassSessionHolder.getSession() != null

    override fun stop() {
        ClassSessionHolder.getSession()?.leave()
        if (YxFudao.isInitialized()) YxFudao.logout()
    }
}
