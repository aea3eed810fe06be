package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.GuideLocationSwitchMap;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Citys;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditTask;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DeliveryInfoEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExtendStatInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KSFileInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SliderVerificationBean;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserBasicInfoData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.BindPhoneParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.BindPhoneVCodesParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ChangeTeacherPhoneParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HiParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RegisterParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResetPasswordParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherAuthenticationInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherBasicInfoParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeachingInfoParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam;

import io.reactivex.b;

import java.util.List;

public interface UserDataSource {

    /**
     * Login yields only a Boolean payload; user details come from getUserBasicInfo.
     */
    b<HfsResult<Boolean>> login(LoginParam authenticationBean);

    b<HfsResult<UserBasicInfoData>> getUserBasicInfo();

    b<HfsResult<Object>> bindPhone(BindPhoneParams param);

    b<HfsResult<Object>> resetPassword(ResetPasswordParam params);

    /**
     * Varargs may be called with no types, which passes an empty array; the result is one Integer,
     * not one count per type.
     */
    b<HfsResult<Integer>> getStatusCounts(int... types);

    b<HfsResult<Object>> submitDeliveryInfo(DeliveryInfo deliveryInfo);

    b<HfsResult<Object>> setUserStatus(int status);

    b<HfsResult<Object>> submitTeacherAuthentication(TeacherAuthenticationInfo teacherAuthenticationInfo);

    b<HfsResult<List<Citys>>> getCitys();

    /**
     * Needs a long timestamp argument.
     */
    b<HfsResult<SliderVerificationBean>> getSliderVerification(long timestamp);

    /**
     * Takes the same VCodeParam type as sendVCode and checkVCode.
     */
    b<HfsResult<Object>> verifyVCode(VCodeParam param);

    b<HfsResult<Object>> verifyAccount(String account);

    b<HfsResult<Object>> register(RegisterParam registerParam);

    b<HfsResult<Object>> sendHi(HiParam params);

    b<HfsResult<Object>> sendVCode(VCodeParam params);

    /**
     * Takes a verify token and the password twice, both as separate strings.
     */
    b<HfsResult<Object>> changePassword(String verifyToken, String password, String confirmPassword);

    b<HfsResult<Object>> changeTeacherPhone(ChangeTeacherPhoneParam params);

    b<HfsResult<ExtendStatInfo>> getExtendStat();

    b<HfsResult<Object>> checkVCode(VCodeParam vCodeParam);

    b<HfsResult<Object>> uploadKsFile(KSFileInfo ksFileInfo);

    b<HfsResult<List<CreditTask>>> getCreditTasks();

    b<HfsResult<String>> getSessionKey();

    b<HfsResult<FollowInfo>> getFollowInfo();

    /**
     * Removes an item by its int id.
     */
    b<HfsResult<Object>> removeItem(int id);

    b<HfsResult<Object>> updateTeacherBasicInfo(TeacherBasicInfoParams params);

    b<HfsResult<Object>> updateTeachingInfo(TeachingInfoParams params);

    /**
     * Varargs again: calling it with no types passes an empty array.
     */
    GuideLocationSwitchMap<PlaybackItem> getPlaybackItems(int... type);

    b<HfsResult<DeliveryInfoEntity>> getDeliveryInfo();

    b<HfsResult<List<Citys>>> getCityOptions();

    /**
     * Phone binding with a BindPhoneVCodesParams payload, unlike bindPhone, which takes
     * BindPhoneParams.
     */
    b<HfsResult<Object>> bindPhoneWithVCode(BindPhoneVCodesParams app);
}
