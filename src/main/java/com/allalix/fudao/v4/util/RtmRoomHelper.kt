/*
 * Wraps YxRTM's callback APIs and room HTTP calls into RxJava Flowables for class start. login
 * fetches an RTM token on the io scheduler and then logs in, skipping both steps if already logged
 * in. joinRoom chains login, the join-room request and JoinResultMapper, so the first failing step
 * ends the chain with its error. The isJoinRoom or isReal flag chooses StartClassException and
 * ClassCallStartErrorCode for class start, or LoginException and LoginErrorCode otherwise. The
 * call helpers emit once on the YxRTM callback and then complete.
 */
package com.allalix.fudao.v4.util

import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.LoginError
import com.allalix.fudao.v4.LoginErrorCode
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.RoomService
import com.allalix.fudao.v4.api.UserStateService
import com.allalix.fudao.v4.api.entity.CreateQAResp
import com.allalix.fudao.v4.api.entity.JoinRoomReq
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.RtmTokenResp
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.network.GsonHolder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

object RtmRoomHelper {

    /**
     * The detail code is the family's RTM_LOGIN_ERROR base plus the SDK code. For example,
     * errorCode 5 gives RTM_LOGIN_ERROR.code + 5 in whichever family isJoinRoom selects.
     */
    private fun buildError(isJoinRoom: Boolean, errorCode: Int) = if (isJoinRoom) {
        StartClassException(ClassCallStartError(ClassCallStartErrorCode.RTM_LOGIN_ERROR, ClassCallStartErrorCode.RTM_LOGIN_ERROR.code + errorCode))
    } else {
        LoginException(LoginError(LoginErrorCode.RTM_LOGIN_ERROR, LoginErrorCode.RTM_LOGIN_ERROR.code + errorCode))
    }

    /**
     * Reports the token result code before branching. The class-start path always adds the server
     * code to RTM_TOKEN_ERROR. The login path instead turns -1 into NETWORK_ERROR with
     * RTM_TOKEN_ERROR.code + 9999.
     */
    private fun getRtmToken(isJoinRoom: Boolean) : Flowable<RtmTokenResp>{
        return ApiServiceFactory.create(UserStateService::class.java)
            .getRtmToken(YxFudao.config.clientInfo)
            .subscribeOn(Schedulers.io())
            .flatMap {
                EventReporter.reportError("rt_api_user_rtm_token", it.code)
                if (it.code == 0 && it.data != null) {
                    Flowable.just(it.data)
                } else {
                    if (isJoinRoom) {
                        Flowable.error(
                            StartClassException(
                                ClassCallStartError(
                                    ClassCallStartErrorCode.RTM_TOKEN_ERROR,
                                    ClassCallStartErrorCode.RTM_TOKEN_ERROR.code + it.code
                                )
                            )
                        )
                    } else {
                        Flowable.error(
                            LoginException(

                                if (it.code == -1) {
                                    LoginError(
                                        LoginErrorCode.NETWORK_ERROR, LoginErrorCode.RTM_TOKEN_ERROR.code + 9999
                                    )
                                } else {
                                    LoginError(
                                        LoginErrorCode.RTM_TOKEN_ERROR, LoginErrorCode.RTM_TOKEN_ERROR.code + it.code
                                    )
                                }
                            )
                        )
                    }
                }
            }
    }

    /**
     * 登录RTM，先获取RTM Token再登录
     *
     * @param isReal 是否正式上课（初始化上课和登录使用的异常码不一样）
     */
    fun login(rtm:YxRTM,username:String,isReal:Boolean) : Flowable<Int>{
        //如果rtm已登录，直接跳过
        if (rtm.isLoggedIn()) {
            // The early return emits the same 0 as a fresh success, so downstream steps cannot
            // tell the two apart and no token request is made.
            return Flowable.just(0)
        }

        // Flowable.create bridges the one-shot callback. Success emits a single 0 and completes,
        // while failure ends the stream with an error from buildError.
        return getRtmToken(isReal).flatMap { rtmTokenResp ->
            Flowable.create<Int>({
                rtm.login(rtmTokenResp.rtmToken,username,object :YxRTM.LoginRtmCallBack{
                    override fun onSuccess() {
                        it.onNext(0)
                        it.onComplete()
                    }

                    override fun onFailure(errorCode: Int) {
                        it.onError(buildError(isReal, errorCode))
                    }
                })
            },BackpressureStrategy.BUFFER)
        }
    }

    /**
     * The stream emits only from onResponse or onError. Until one of them fires, the returned
     * Flowable stays open.
     */
    fun callUserQa(rtm:YxRTM,userId: String,content: String): Flowable<CreateQAResp> {
        return Flowable.create({
            rtm.getCall().makeCall(userId, content, object : YxRTM.CallerListener {

                override fun onCallAccepted() {

                }

                override fun onResponse(response: String) {
                    // A reply that GsonHolder cannot turn into CreateQAResp gives null and ends
                    // the stream with CALLER_JSON_ERROR.
                    val qaResponse = GsonHolder.fromJson(response, CreateQAResp::class.java)
                    if (qaResponse == null) {
                        it.onError(StartClassException(ClassCallStartError(ClassCallStartErrorCode.CALLER_JSON_ERROR)))
                    } else {
                        it.onNext(qaResponse)
                        it.onComplete()
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    // Code 3 maps to expired, 1 or 2 to not responding, and 20 to refused. The
                    // detail code always uses the CALLER_OTHER_ERROR base. For example, errorCode
                    // 20 gives CALLER_USER_REFUSED with CALLER_OTHER_ERROR.code + 20.
                    it.onError(
                        StartClassException(
                            ClassCallStartError(
                                when (errorCode) {
                                    3 -> ClassCallStartErrorCode.CALLER_EXPIRE
                                    1, 2 -> ClassCallStartErrorCode.CALLER_USER_NOT_RESPONDING
                                    20 -> ClassCallStartErrorCode.CALLER_USER_REFUSED
                                    else -> ClassCallStartErrorCode.CALLER_OTHER_ERROR
                                }, ClassCallStartErrorCode.CALLER_OTHER_ERROR.code + errorCode
                            )
                        )
                    )
                }
            })
        },BackpressureStrategy.BUFFER)

    }

    /**
     * Serializes response to JSON for replyCall. On success it re-emits the same CreateQAResp
     * object and completes.
     */
    fun sendQaResponse(rtm:YxRTM,response: CreateQAResp): Flowable<CreateQAResp> = Flowable.create({

        rtm.getCall().replyCall(GsonHolder.toJson(response), object : YxRTM.CallResultCallBack {
            override fun onSuccess() {
                it.onNext(response)
                it.onComplete()
            }

            // Code 20 maps to canceled and 3 to expired; every other code becomes
            // CALLED_OTHER_ERROR. The detail is always CALLED_OTHER_ERROR.code + errorCode.
            override fun onFailure(errorCode: Int, errorMsg: String) {
                it.onError(
                    StartClassException(
                        ClassCallStartError(
                            when (errorCode) {
                                20 -> ClassCallStartErrorCode.CALLED_USER_CANCELED
                                3 -> ClassCallStartErrorCode.CALLED_EXPRIE
                                else -> ClassCallStartErrorCode.CALLED_OTHER_ERROR
                            }, ClassCallStartErrorCode.CALLED_OTHER_ERROR.code + errorCode
                        )
                    )
                )
            }

        })

    },BackpressureStrategy.BUFFER)

    /**
     * 加入房间
     * @param roomService 教室消息服务
     * @param lessonToken 上课Token
     * @param username 用户名
     */
    fun joinRoom(rtm:YxRTM,roomService: RoomService, lessonToken: String, username: String) =
        login(rtm,username, true).subscribeOn(Schedulers.io())
            .flatMap { roomService.joinRoom(JoinRoomReq(lessonToken), YxFudao.config.clientInfo) }
            .flatMap(JoinResultMapper)
}
