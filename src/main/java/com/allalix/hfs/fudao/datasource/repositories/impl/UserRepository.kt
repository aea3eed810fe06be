/*
 * Implements UserDataSource by forwarding account, profile, login and playback requests to several
 * network services and handing their results back as Flowable streams. Many calls pass the
 * response through processResult with a lambda that replaces null data with a placeholder. Login
 * chains the login call into a basic-info call, then fills userInfoCache and sets the session
 * cookie, in that order. Playback counts and pages pick the v1 service when userInfoCache reports
 * VIP and the v2 service otherwise. Pages are labelled by date using the week and month ranges
 * computed here, with lastDateType carrying state from item to item and page to page.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SliderVerificationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Citys
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditTask
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DeliveryInfoEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExtendStatInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsUserTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KSFileInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SliderVerificationBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserBasicInfoData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeChatService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvatarParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneVCodesParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ChangeTeacherPhoneParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HiParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.NotifyParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OnlineStatusData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PasswordParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RegisterParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResetPasswordParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherAuthenticationInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherBasicInfoParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingInfoParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VideoCloseWindowReq
import com.allalix.hfs.fudao.datasource.channel.api_v2.PlaybackV2Service
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Calendar
import java.util.Date

/**
 * Each constructor default pulls its instance from DataSourceKodeinHolder.module when the
 * repository is built; passing an argument skips that lookup for that one dependency.
 */
class UserRepository(
        private val studentService: StudentService = DataSourceKodeinHolder.module.direct.instance(),
        private val playbacksService: PlaybacksService = DataSourceKodeinHolder.module.direct.instance(),
        private val playbacksV2Service: PlaybackV2Service = DataSourceKodeinHolder.module.direct.instance(),
        private val usersService: UsersService = DataSourceKodeinHolder.module.direct.instance(),
        private val sliderVerificationService: SliderVerificationService = DataSourceKodeinHolder.module.direct.instance(),
        private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance(),
        private val userCenterService: UserCenterService = DataSourceKodeinHolder.module.direct.instance(),
        private val weChatService: WeChatService = DataSourceKodeinHolder.module.direct.instance(),
        private val configService: ConfigService = DataSourceKodeinHolder.module.direct.instance()
) : UserDataSource {



    /**
     * Label of the last playback item labelled. It carries over between pages of one loader made
     * by getPlaybackItems, and is cleared when a loader loads its first page. An item's header
     * flag depends on whatever was labelled before it.
     */
    var lastDateType = ""

    /**
     * Tests the week range first, then the month range, else formats the time as year and month.
     * Because the week wins, a day of this week that lies in the previous month, e.g. Monday the
     * 30th when today is Wednesday the 2nd, still gets the week label. Both ranges are rebuilt
     * from the current clock on every call.
     */
    private fun dateLabel(time: Long): String {
        val thisWeekRange = weekStartMillis()..weekEndMillis()
        val thisMonthRange = monthStartMillis()..monthEndMillis()
        return if (time in thisWeekRange) "本周"
        else if (time in thisMonthRange) "本月"
        else Date(time).toFormat("yyyy年MM月")
    }


    /**
     * Last millisecond of the current month in the default time zone; getActualMaximum gives the
     * real month length, e.g. 28 for February in a non-leap year and 31 for March.
     */
    fun monthEndMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.timeInMillis
    }

    /**
     * Last millisecond of the Sunday that ends the current Monday-based week. DAY_OF_WEEK runs
     * from Sunday=1 to Saturday=7, so d maps Monday to 1 and Sunday to 7. Adding 7 - d days then
     * reaches Sunday, e.g. Wednesday gives d=3 and moves forward 4 days, and Sunday moves 0.
     */
    fun weekEndMillis(): Long {
        val calendar = Calendar.getInstance()
        var d = (calendar.get(Calendar.DAY_OF_WEEK) - 1)
        if (d == 0) d = 7
        calendar.add(Calendar.DAY_OF_MONTH, -d + 7)
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.timeInMillis
    }

    /**
     * Midnight at the start of the first day of the current month, the lower bound paired with
     * monthEndMillis.
     */
    fun monthStartMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Midnight of the Monday that starts the current week. With d as in weekEndMillis, adding 1 -
     * d days goes back to Monday, e.g. Sunday gives d=7 and moves back 6 days, while Monday stays
     * put.
     */
    fun weekStartMillis(): Long {
        val calendar = Calendar.getInstance()
        var d = (calendar.get(Calendar.DAY_OF_WEEK) - 1)
        if (d == 0) d = 7
        calendar.add(Calendar.DAY_OF_MONTH, -d + 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }


    /**
     * The lambda given to processResult replaces null data with a plain Any placeholder; the same
     * pattern recurs in most write calls below.
     */
    override fun bindPhone(bindPhoneParams: BindPhoneParams): Flowable<HfsResult<Any>> =
            userCenterService.bindPhone(bindPhoneParams)
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun resetPassword(resetPasswordParam: ResetPasswordParam): Flowable<HfsResult<Any>> =
            usersService.resetPassword(resetPasswordParam)
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun verifyAccount(teacherId: String): Flowable<HfsResult<Any>> =
            usersService.closeWindow(VideoCloseWindowReq(teacherId))
                    .processResult(false) { it.data = it.data ?: Any() }


    override fun getCreditTasks(): Flowable<HfsResult<List<CreditTask>>> =
            userCenterService.getCreditTasks()
                    .processResult(false) { it.data = it.data ?: emptyList() }

    override fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String): Flowable<HfsResult<Any>> =
            userCenterService.updatePassword(PasswordParams(oldPassword, newPassword))
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun changeTeacherPhone(changeTeacherPhoneParam: ChangeTeacherPhoneParam): Flowable<HfsResult<Any>> =
            usersService.updateNewPhone(changeTeacherPhoneParam)
                    .processResult(false) { it.data = it.data ?: Any() }

    /**
     * checkVCode, sendVCode and verifyVCode take the same VCodeParam type but call three different
     * users-service endpoints.
     */
    override fun checkVCode(vCodeParam: VCodeParam): Flowable<HfsResult<Any>> =
            usersService.requestChangePhoneVCodes(vCodeParam)
                    .processResult(false) { it.data = it.data ?: Any() }

    /**
     * On success with non-null data, the lambda copies avatar, name and student type into
     * userInfoCache as a side effect; it does not modify the result itself.
     */
    override fun getUserBasicInfo(): Flowable<HfsResult<UserBasicInfoData>> =
            userCenterService.getBasicInfo()
                    .processResult(false) {
                        if (it.success) {
                            // The inner it shadows the result and refers to the UserBasicInfoData.
                            it.data?.let {
                                userInfoCache.setAvatarUrl(it.avatar)
                                userInfoCache.setNickname(it.name)
                                userInfoCache.setUserTypeValue(it.appStudentType)
                            }
                        }
                    }

    /**
     * Returned as the service emits it: no processResult step, so no null data is filled in here,
     * and the same holds for getFollowInfo, getExtendStat, getCityOptions and getDeliveryInfo.
     */
    override fun getCitys(): Flowable<HfsResult<List<Citys>>> =
            configService.getLocationInfo()

    /**
     * Emits an HfsResult<Boolean> whose data is true only when both login and the basic-info
     * request succeed and the cache and cookie have been written. A failed login short-circuits
     * into Flowable.just with data false, and no basic-info request is made.
     */
    override fun login(loginParam: LoginParam): Flowable<HfsResult<Boolean>> =
            usersService.login(loginParam)
                    .flatMap {
                        if (it.success) {
                            // A successful login response must carry data; a null here throws
                            // inside flatMap and reaches subscribers as a stream error.
                            val loginData = it.data!!
                            // For a teacher, a failed basic-info response is turned into
                            // success with code 0, and empty data is filled in. Login then
                            // completes even without basic info.
                            val isTeacher = HfsUserTypeDef.TEACHER == loginParam.userType
                            userCenterService.getBasicInfo()
                                    .map {
                                        //老师账号登录,这里做个兼容
                                        if (isTeacher) {
                                            it.code = 0
                                            if (it.data == null) {
                                                it.data = UserBasicInfoData()
                                            }
                                        }

                                        if (it.success) {
                                            // For non-teachers, success with null data throws
                                            // here; for teachers the data was filled just above.
                                            val userBasicInfoData = it.data!!
                                            // saveLoginInfo runs before isVip is read below, so
                                            // the VIP check sees the cache state after this save.
                                            userInfoCache.saveLoginInfo(loginParam, loginData, userBasicInfoData)
                                            userInfoCache.setUserGrade(userBasicInfoData.grade)
                                            userInfoCache.setSex(userBasicInfoData.sex)
                                            userInfoCache.setLocale(userBasicInfoData.locale)
                                            userInfoCache.setSchoolName(userBasicInfoData.schoolName)
                                            if (userInfoCache.isVip()) {
                                                userInfoCache.setRealName(userBasicInfoData.familyName)
                                            }
                                            // The cookie expires one year from now (epoch
                                            // milliseconds). The session cookie is set only after
                                            // the cache has been filled.
                                            NetConfig.setSessionCookie(loginData.sid, System.currentTimeMillis() + 3600 * 24 * 365 * 1000L)
                                            // The basic-info code and message pass through with
                                            // data true; the failure branch keeps the same code
                                            // and message with data false.
                                            HfsResult(it.code, it.msg, true)
                                        } else
                                            HfsResult(it.code, it.msg, false)
                                    }
                        } else Flowable.just(HfsResult(it.code, it.msg, false))
                    }

    override fun getFollowInfo(): Flowable<HfsResult<FollowInfo>> =
            userCenterService.getFollowerInfo()

    override fun sendHi(hiParam: HiParam): Flowable<HfsResult<Any>> =
            userCenterService.sayHi(hiParam)
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun getExtendStat(): Flowable<HfsResult<ExtendStatInfo>> =
            userCenterService.getExtendStatInfo()

    override fun getCityOptions(): Flowable<HfsResult<List<Citys>>> =
            configService.getLocationInfoV2()


    override fun register(registerParam: RegisterParam): Flowable<HfsResult<Any>> =
            usersService.register(registerParam)
                    .processResult(false) { it.data = it.data ?: Any() }

    /**
     * Missing captcha data is replaced by a SliderVerificationBean built from three empty strings
     * and 0, so readers get an object rather than null.
     */
    override fun getSliderVerification(timestamp: Long): Flowable<HfsResult<SliderVerificationBean>> =
            sliderVerificationService.requestSliderCaptcha(timestamp)
                    .processResult(false) { it.data = it.data ?: SliderVerificationBean("", "", "", 0) }

    override fun sendVCode(vCodeParam: VCodeParam): Flowable<HfsResult<Any>> =
            usersService.requestRetrievingVCodes(vCodeParam)
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun submitDeliveryInfo(deliveryInfo: DeliveryInfo): Flowable<HfsResult<Any>> =
            userCenterService.updateDeliveryInfo(deliveryInfo)
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun verifyVCode(vCodeParam: VCodeParam): Flowable<HfsResult<Any>> =
            usersService.requestSignUpVCodes(vCodeParam)
                    .processResult(false) { it.data = it.data ?: Any() }


    override fun setUserStatus(status: Int): Flowable<HfsResult<Any>> =
            userCenterService.updateOnlineStatus(OnlineStatusData(status))
                    .processResult(false) { it.data = it.data ?: Any() }


    /**
     * Requests page 0 with page size 0 and keeps only the total from the response. types are
     * joined with commas, e.g. (1, 3) becomes "1,3", and no types gives a null status. VIP users
     * go to the v1 playback service and others to v2. A failed response, or a missing data or
     * total, yields 0 with code and message kept.
     */
    override fun getStatusCounts(vararg types: Int): Flowable<HfsResult<Int>> {
        val status = if (types.isNotEmpty()) types.joinToString(",") else null
        if (userInfoCache.isVip()) {
            return playbacksService.listPlaybacks(status, 0, 0).map { result ->
                if (result.success) {
                    HfsResult(result.code, result.msg, result.data?.total ?: 0)
                } else HfsResult(result.code, result.msg, 0)
            }
        }
        return playbacksV2Service.listPlaybacks(status, 0, 0).map { result ->
            if (result.success) {
                HfsResult(result.code, result.msg, result.data?.total ?: 0)
            } else HfsResult(result.code, result.msg, 0)
        }
    }

    override fun submitTeacherAuthentication(teacherAuthenticationInfo: TeacherAuthenticationInfo): Flowable<HfsResult<Any>> =
            userCenterService.submitRecognitionInfo(teacherAuthenticationInfo)
                    .processResult(false) { it.data = it.data ?: Any() }

    /**
     * The avatar parameter is built from the string form of the KSFileInfo.
     */
    override fun uploadKsFile(file: KSFileInfo): Flowable<HfsResult<Any>> {
        return userCenterService.updateAvatar(AvatarParams(file.toString()))
                .processResult(false) { it.data = it.data ?: Any() }
    }

    override fun removeItem(id: Int): Flowable<HfsResult<Any>> =
            userCenterService.updateNotify(NotifyParam(id))
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun updateTeacherBasicInfo(teacherBasicInfo: TeacherBasicInfoParams): Flowable<HfsResult<Any>> =
            userCenterService.submitBasicInfo(teacherBasicInfo)
                    .processResult(false) { it.data = it.data ?: Any() }

    /**
     * Returns a Pagination whose loadPage fetches one page and labels each item in the order the
     * server returns them. For items labelled week, week, month, isFirstShowDate becomes true,
     * false, true. Because lastDateType is a repository field, loaders from the same repository
     * share it, and loading page 0 of one loader resets the chain for all of them.
     */
    override fun getPlaybackItems(vararg types: Int): Pagination<PlaybackItem> {
        return object : Pagination<PlaybackItem>(20) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<PlaybackItem>> {
                // Resetting on page 0 makes the first item of a fresh load show its header,
                // because dateLabel never returns an empty label.
                if (page == 0) lastDateType = ""
                val status = if (types.isNotEmpty()) types.joinToString(",") else null
                // isVip is checked on every page load, so a VIP change between pages switches
                // services partway through the list.
                if (userInfoCache.isVip()) {
                    return playbacksService.listPlaybacks(status, page, pageSize)
                            .processResult()
                            .map { result ->
                                result.data?.playbacks?.forEach { v1Bean ->
                                    v1Bean.let { bean ->
                                        bean.itemDateType = dateLabel(bean.startTime)
                                        // The header flag is true whenever this item's label
                                        // differs from the previous item's, including across a
                                        // page boundary.
                                        bean.isFirstShowDate = lastDateType != bean.itemDateType
                                        lastDateType = bean.itemDateType
                                    }
                                }
                                // A missing data or playbacks list yields an empty page.
                                result.data?.playbacks ?: listOf()
                            }
                }

                // Same labelling as the v1 path; both blocks read and write lastDateType, so a
                // change to one must be made in the other too.
                return playbacksV2Service.listPlaybacks(status, page, pageSize)
                        .processResult()
                        .map { result ->
                            result.data?.playbacks?.forEach { v2Bean ->
                                v2Bean.let { bean ->
                                    bean.itemDateType = dateLabel(bean.startTime)
                                    bean.isFirstShowDate = lastDateType != bean.itemDateType
                                    lastDateType = bean.itemDateType
                                }
                            }
                            result.data?.playbacks ?: listOf()
                        }
            }
        }
    }


    override fun getDeliveryInfo(): Flowable<HfsResult<DeliveryInfoEntity>> =
            userCenterService.getDeliveryInfo()

    override fun updateTeachingInfo(teachingInfoParams: TeachingInfoParams): Flowable<HfsResult<Any>> =
            userCenterService.submitTeachingInfo(teachingInfoParams)
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun bindPhoneWithVCode(vCodeParam: BindPhoneVCodesParams): Flowable<HfsResult<Any>> =
            userCenterService.requestBindPhoneVCodes(vCodeParam)
                    .processResult(false) { it.data = it.data ?: Any() }

    /**
     * The lambda reads the phone field of the communication info and assumes data is non-null.
     */
    override fun getSessionKey(): Flowable<HfsResult<String>> =
            userCenterService.getCommunicationInfo().mapResult("", false) { it.data!!.phone }


}
