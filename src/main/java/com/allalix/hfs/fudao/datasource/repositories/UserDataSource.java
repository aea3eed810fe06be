/*
 * Declares account, verification and profile operations. Each returns an RxJava Flowable of
 * HfsResult, except getPlaybackItems, which returns a Pagination. Most writes take one request
 * object and return an untyped Object payload, while login returns a Boolean payload. Verification
 * is split over several calls: a slider challenge fetched by timestamp, codes sent, verified and
 * checked through VCodeParam, and a verify token that changePassword takes along with the new
 * password.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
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
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneVCodesParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ChangeTeacherPhoneParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HiParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RegisterParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResetPasswordParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherAuthenticationInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherBasicInfoParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingInfoParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam;

import io.reactivex.Flowable;

import java.util.List;

public interface UserDataSource {

    /**
     * The payload is a Boolean rather than user data; basic user info comes separately from
     * getUserBasicInfo.
     */
    Flowable<HfsResult<Boolean>> login(LoginParam authenticationBean);

    Flowable<HfsResult<UserBasicInfoData>> getUserBasicInfo();

    Flowable<HfsResult<Object>> bindPhone(BindPhoneParams param);

    Flowable<HfsResult<Object>> resetPassword(ResetPasswordParam params);

    /**
     * Takes varargs int types, so it can be called with none, and returns a single Integer
     * payload.
     */
    Flowable<HfsResult<Integer>> getStatusCounts(int... types);

    Flowable<HfsResult<Object>> submitDeliveryInfo(DeliveryInfo deliveryInfo);

    Flowable<HfsResult<Object>> setUserStatus(int status);

    Flowable<HfsResult<Object>> submitTeacherAuthentication(TeacherAuthenticationInfo teacherAuthenticationInfo);

    Flowable<HfsResult<List<Citys>>> getCitys();

    Flowable<HfsResult<SliderVerificationBean>> getSliderVerification(long timestamp);

    Flowable<HfsResult<Object>> verifyVCode(VCodeParam param);

    Flowable<HfsResult<Object>> verifyAccount(String account);

    Flowable<HfsResult<Object>> register(RegisterParam registerParam);

    Flowable<HfsResult<Object>> sendHi(HiParam params);

    Flowable<HfsResult<Object>> sendVCode(VCodeParam params);

    /**
     * Takes a token string and the password twice as separate strings, rather than a request
     * object like resetPassword.
     */
    Flowable<HfsResult<Object>> changePassword(String verifyToken, String password, String confirmPassword);

    Flowable<HfsResult<Object>> changeTeacherPhone(ChangeTeacherPhoneParam params);

    Flowable<HfsResult<ExtendStatInfo>> getExtendStat();

    Flowable<HfsResult<Object>> checkVCode(VCodeParam vCodeParam);

    Flowable<HfsResult<Object>> uploadKsFile(KSFileInfo ksFileInfo);

    Flowable<HfsResult<List<CreditTask>>> getCreditTasks();

    /**
     * The session key arrives as a plain String payload.
     */
    Flowable<HfsResult<String>> getSessionKey();

    Flowable<HfsResult<FollowInfo>> getFollowInfo();

    /**
     * The id is a primitive int, so it cannot be null.
     */
    Flowable<HfsResult<Object>> removeItem(int id);

    Flowable<HfsResult<Object>> updateTeacherBasicInfo(TeacherBasicInfoParams params);

    Flowable<HfsResult<Object>> updateTeachingInfo(TeachingInfoParams params);

    /**
     * Takes varargs int types like getStatusCounts, but returns a Pagination of PlaybackItem
     * instead of a Flowable.
     */
    Pagination<PlaybackItem> getPlaybackItems(int... type);

    Flowable<HfsResult<DeliveryInfoEntity>> getDeliveryInfo();

    /**
     * Returns the same List of Citys payload type as getCitys.
     */
    Flowable<HfsResult<List<Citys>>> getCityOptions();

    /**
     * Counterpart to bindPhone that takes BindPhoneVCodesParams instead of BindPhoneParams.
     */
    Flowable<HfsResult<Object>> bindPhoneWithVCode(BindPhoneVCodesParams app);
}
