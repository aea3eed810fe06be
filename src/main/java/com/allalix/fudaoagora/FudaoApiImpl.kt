package com.allalix.fudaoagora

import android.app.Application
import android.content.Context
import android.support.v4.app.Fragment
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.bussiness.teachers.FreeTeachersFragment
import com.allalix.fudao.bussiness.teachers.teacherlist.SubjectTeacherListFragment
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudaoagora.corev4.fudao.ClassSessionHolder
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.FudaoDataSource
import com.allalix.hfs.fudao.datasource.channel.api.entities.Subject
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The tutoring SDK as the app reaches it (ARouter provider of FudaoApi): its start, its log, the
 * open class and the user it runs for. The class module itself starts through FdClassApiImpl.
 */
class FudaoApiImpl : FudaoApi {

    override fun init(context: Context?) {
    }

    /**
     * Starts the class services again, as for a new user.
     */
    override fun initialize() = FudaoInit.initByDeviceType()

    override fun getVersion(): String = "v4"

    override fun setDebugMode(enableDebug: Boolean) {
        debugMode = enableDebug
    }

    override fun setLogEnabled(enable: Boolean) {
        logEnabled = enable
        FudaoRTLog.log("action", if (enable) "sdk log on" else "sdk log off")
    }

    override fun initSdk(context: Context) {
        FudaoInit.init(context.applicationContext as Application, CLIENT_TYPE, CLASS_CACHE_NAME)
    }

    override fun release() {
        if (isReady()) ClassSessionHolder.getSession()?.leave()
        if (YxFudao.isInitialized()) YxFudao.logout()
    }

    /**
     * The Q&A tab's page of one study phase and subject: the teachers to ask.
     */
    override fun createSubjectFragment(userType: Int, subject: Subject, serviceType: Int): Fragment =
        SubjectTeacherListFragment.newInstance(userType, subject, serviceType)

    /**
     * The free-teacher list, whatever the name.
     */
    override fun createFragment(name: String?): Fragment = FreeTeachersFragment()

    /**
     * A class is open.
     */
    override fun isReady(): Boolean = ClassSessionHolder.getSession() != null

    override fun getSessionId(): String =
        if (YxFudao.isInitialized()) YxFudao.config.currentSession.getSessionId() else ""

    override fun getUserName(): String =
        if (YxFudao.isInitialized()) YxFudao.config.userInfo.userName else ""

    override fun setToken(token: String) {
        FudaoRTLog.logLoginToken(token)
    }

    companion object {
        /**
         * The client type the pad app's class module reports (FdClassApi.initClassModule's).
         */
        const val CLIENT_TYPE = 2
        const val CLASS_CACHE_NAME = "fudao_class_cache"

        var debugMode = false
            private set
        var logEnabled = false
            private set

        /**
         * Set when the open class's room closed, cleared when a classroom opens.
         */
        var classFinished = false

        private val appInfo: AppInfo get() = DataSourceKodeinHolder.module.direct.instance()

        val isPad: Boolean get() = FudaoDataSource.isInitialized() && appInfo.isPad()

        /**
         * Teachers take classes and calls in the pad app.
         */
        fun isTeacherApp(): Boolean = isPad

        fun isClassFinish(): Boolean = classFinished
    }
}
