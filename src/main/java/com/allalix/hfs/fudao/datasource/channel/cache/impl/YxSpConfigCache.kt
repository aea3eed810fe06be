package com.allalix.hfs.fudao.datasource.channel.cache.impl

import android.util.Base64
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsUserTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LoginData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserBasicInfoData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.yxsp.YxSP

class YxSpConfigCache(private val yxSP: YxSP) : UserInfoCache {

    /**
     * 用户类型
     */
    override var userType: Int?
        get() = HfsUserTypeDef.parse2HfsUserTypeDef(yxSP.getInt(ACCOUNT_KEY_HFS_USER_TYPE, -1))
        private set(value) {
            yxSP.putInt(ACCOUNT_KEY_HFS_USER_TYPE, value ?: -1)
        }

    override var teacherFamilyName: String
        get() = yxSP.getString(KEY_TEACHER_FAMILY_NAME, "")
        set(value) {
            yxSP.putString(KEY_TEACHER_FAMILY_NAME, value)
        }

    override var tcpInfo: String
        get() = yxSP.getString(KEY_TCP_INFO, "")
        set(value) {
            yxSP.putString(KEY_TCP_INFO, value)
        }

    override fun setSchoolName(value: String) {
        yxSP.putString(KEY_SCHOOLNAME, value)
    }

    /**
     * 昵称
     */
    override var nickname: String
        get() = yxSP.getString(ACCOUNT_KEY_NICKNAME, "")
        set(value) {
            yxSP.putString(ACCOUNT_KEY_NICKNAME, value)
        }

    override val isParentBindStudent: Boolean
        get() = yxSP.getBoolean(KEY_IS_PARENT_BIND_STUDENT, false)

    override var accountName: String
        get() = yxSP.getString(ACCOUNT_KEY_NAME, "")
        private set(value) {
            yxSP.putString(ACCOUNT_KEY_NAME, value)
        }

    override val token: String
        get() = yxSP.getString(ACCOUNT_KEY_TOKEN, "")

    private fun setToken(value: String) {
        yxSP.putString(ACCOUNT_KEY_TOKEN, value)
    }

    /**
     * 用户id
     */
    override var hfsId: String
        get() = yxSP.getString(ACCOUNT_KEY_HFS_ID, "")
        private set(value) {
            yxSP.putString(ACCOUNT_KEY_HFS_ID, value)
        }

    override var sid: String
        get() = yxSP.getString(ACCOUNT_KEY_SID, "")
        private set(value) {
            yxSP.putString(ACCOUNT_KEY_SID, value)
        }

    /**
     * 密码,以Base64形式保存
     */
    override var password: String
        get() {
            val base64Password = yxSP.getString(ACCOUNT_KEY_PASSWORD, "")
            val decode = Base64.decode(base64Password, Base64.DEFAULT)
            return String(decode)
        }
        private set(value) {
            val decode = value.toByteArray()
            val encode = Base64.encodeToString(decode, Base64.DEFAULT)
            yxSP.putString(ACCOUNT_KEY_PASSWORD, encode)
        }

    /**
     * 用户名
     */
    override var userName: String
        get() = yxSP.getString(ACCOUNT_KEY_USERNAME, "")
        private set(value) {
            yxSP.putString(ACCOUNT_KEY_USERNAME, value)
        }

    override var userGrade: Int?
        get() = GradeDef.parse2GradeDef(yxSP.getInt(KEY_GRADE, -1))
        set(value) {
            yxSP.putInt(KEY_GRADE, value ?: -1)
        }

    override fun setLocale(value: String) {
        yxSP.putString(KEY_LOCALE, value)
    }

    override var selectUserType: Int
        get() = HfsUserTypeDef.parse2HfsUserTypeDef(yxSP.getInt(ACCOUNT_KEY_SELECT_USER_TYPE, -1))
        set(value) {
            yxSP.putInt(ACCOUNT_KEY_SELECT_USER_TYPE, value)
        }

    override fun setStudentType(type: Int) {
        yxSP.putInt(KEY_STUDENT_TYPE, type)
    }

    override var needCheckDoudouRecord: Boolean
        get() = yxSP.getBoolean(KEY_NEED_CHECK_DOUDOU_RECORD, false)
        set(value) {
            yxSP.putBoolean(KEY_NEED_CHECK_DOUDOU_RECORD, value)
        }

    override var teacherVideoDialogShown: Boolean
        get() = yxSP.getBoolean(KEY_TEACHER_VIDEO_DIALOG_SHOWN, false)
        set(value) {
            yxSP.putBoolean(KEY_TEACHER_VIDEO_DIALOG_SHOWN, value)
        }

    override fun setAgreePrivateAgreement(agree: Boolean) {
        yxSP.putBoolean(KEY_AGREE_PRIVATE_AGREEMENT, agree)
    }

    /**
     * 头像地址
     */
    override var avatar: String
        get() = yxSP.getString(ACCOUNT_KEY_AVATAR, "")
        set(value) {
            yxSP.putString(ACCOUNT_KEY_AVATAR, value)
        }

    /**
     * 保存登录请求参数到sp
     */
    override fun saveLoginInfo(param: LoginParam, data: LoginData, basicInfoData: UserBasicInfoData) {
        userName = param.username ?: ""
        password = param.password ?: ""
        userType = param.userType
        hfsId = data.id
        sid = data.sid
        setToken(data.token)
        accountName = data.afdUsername
        nickname = basicInfoData.name
        avatar = basicInfoData.avatar

        needCheckDoudouRecord = true
    }

    override fun clearUserInfo() {
        hfsId = ""
        sid = ""
        accountName = ""
        setToken("")
        ywUsername = ""
        avatar = ""
        nickname = ""
        setStudentType(1)
    }

    override var useTeacherUrl: Boolean
        get() = yxSP.getBoolean(ACCOUNT_KEY_USE_TEACHER_URL, false)
        set(value) {
            yxSP.putBoolean(ACCOUNT_KEY_USE_TEACHER_URL, value)
        }

    override var tcpCacheTime: Long
        get() = yxSP.getLong(KEY_TCP_CACHE_TIME, 0L)
        set(value) {
            yxSP.putLong(KEY_TCP_CACHE_TIME, value)
        }

    override fun setSex(sex: Int?) {
        yxSP.putInt(KEY_SEX, sex ?: -1)
    }

    override var ywUsername: String
        get() = yxSP.getString(KEY_YW_USERNAME, "")
        set(value) {
            yxSP.putString(KEY_YW_USERNAME, value)
        }

    companion object {
        private const val ACCOUNT_KEY_USERNAME = "com.dravotec.expr.UserName"
        private const val ACCOUNT_KEY_PASSWORD = "account_password"
        private const val ACCOUNT_KEY_NAME = "account_name"
        private const val ACCOUNT_KEY_HFS_ID = "ACCOUNT_KEY_HFS_ID"
        private const val ACCOUNT_KEY_HFS_USER_TYPE = "ACCOUNT_KEY_HFS_USER_TYPE"
        private const val ACCOUNT_KEY_SELECT_USER_TYPE = "ACCOUNT_KEY_SELECT_USER_TYPE"
        private const val ACCOUNT_KEY_USE_TEACHER_URL = "ACCOUNT_KEY_USE_TEACHER_URL"
        private const val ACCOUNT_KEY_SID = "account_sid"
        private const val ACCOUNT_KEY_TOKEN = "account_token"
        private const val ACCOUNT_KEY_NICKNAME = "account_nickname"
        private const val ACCOUNT_KEY_AVATAR = "account_avatar"

        private const val KEY_SCHOOLNAME = "KEY_SCHOOLNAME"
        private const val KEY_TEACHER_FAMILY_NAME = "KEY_TEACHER_FAMILY_NAME"
        private const val KEY_LOCALE = "KEY_LOCALE"
        private const val KEY_GRADE = "KEY_GRADE"
        private const val KEY_SEX = "KEY_SEX"
        private const val KEY_NEED_CHECK_DOUDOU_RECORD = "KEY_NEED_CHECK_DOUDOU_RECORD"
        private const val KEY_TCP_INFO = "key_tcp_info"
        private const val KEY_TCP_CACHE_TIME = "key_tcp_cache_time"
        private const val KEY_IS_PARENT_BIND_STUDENT = "key_is_parent_bind_student"
        private const val KEY_STUDENT_TYPE = "key_student_type"
        private const val KEY_TEACHER_VIDEO_DIALOG_SHOWN = "key_teacher_video_dialog_shown"
        private const val KEY_AGREE_PRIVATE_AGREEMENT = "key_agree_private_agreement"
        private const val KEY_YW_USERNAME = "key_yw_username"
    }

}
