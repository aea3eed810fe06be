/*
 * Builds RxJava Flowable chains that fetch an RTM token over HTTP, log the YxRTM client in with
 * it, and optionally join a lesson room; it also offers a one-shot RTM call that yields a
 * CreateQAResp. Each HTTP step reports its code to UmengErrorReporter and maps failures to a
 * LoginError or a ClassCallStartError. The isJoinRoom flag, threaded through the mappers, decides
 * which exception type wraps the error. Callback-based YxRTM methods are bridged into Flowables
 * that emit once and then complete. joinRoom chains off login's emission, so no room request is
 * sent unless login succeeds.
 */
package com.allalix.fudao.v3.util

import com.allalix.fudao.v3.ClassCallStartError
import com.allalix.fudao.v3.ClassCallStartErrorCode
import com.allalix.fudao.v3.ClassCallStartErrorCode.JOIN_ROOM_ERROR
import com.allalix.fudao.v3.LoginError
import com.allalix.fudao.v3.LoginErrorCode
import com.allalix.fudao.v3.UmengErrorReporter
import com.allalix.fudao.v3.api.RoomService
import com.allalix.fudao.v3.api.UserStateService
import com.allalix.fudao.v3.api.entity.CreateQAResp
import com.allalix.fudao.v3.api.entity.JoinRoomReq
import com.allalix.fudao.v3.api.entity.JoinRoomResp
import com.allalix.fudao.v3.api.entity.RtmTokenResp
import com.allalix.fudao.v3.api.getService
import com.allalix.fudao.v3.rtm.YxRTM
import com.allalix.network.GsonHolder
import com.allalix.network.YxHttpResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * RTM 登录、加入房间及呼叫的辅助方法。
 * 加入房间时失败以StartClassException抛出，否则以LoginException抛出。
 */
object RtmLoginHelper {

    /**
     * 处理获取 RTM token 的结果
     */
    private class RtmTokenMapper(private val isJoinRoom: Boolean) : Function<YxHttpResult<RtmTokenResp>, Flowable<RtmTokenResp>> {
        /**
         * Succeeds only when the code is 0 and data is non-null. A code of 0 with null data still
         * becomes an error, built from code 0.
         */
        override fun apply(result: YxHttpResult<RtmTokenResp>): Flowable<RtmTokenResp> {

            // Reported before branching, so successful results are reported too.
            UmengErrorReporter.reportError("rt_api_user_rtm_token", result.code)

            return if (result.code == 0 && result.data != null) {

                Flowable.just(result.data)

            } else {

                if (isJoinRoom) {
                    // On the join-room path every token failure becomes a StartClassException
                    // whose detail is RTM_TOKEN_ERROR's code plus the server code.
                    val error = ClassCallStartError(ClassCallStartErrorCode.RTM_TOKEN_ERROR, ClassCallStartErrorCode.RTM_TOKEN_ERROR.code + result.code)
                    Flowable.error(StartClassException(error))
                } else {
                    // On the plain login path, code -1 is treated as a network failure with a
                    // fixed 9999 offset instead of the raw code. Any other code keeps
                    // RTM_TOKEN_ERROR.
                    val error = when (result.code) {
                        -1 -> LoginError(LoginErrorCode.NETWORK_ERROR, LoginErrorCode.RTM_TOKEN_ERROR.code + 9999)
                        else -> LoginError(LoginErrorCode.RTM_TOKEN_ERROR, LoginErrorCode.RTM_TOKEN_ERROR.code + result.code)
                    }
                    Flowable.error(LoginException(error))
                }

            }
        }
    }

    private class LoginAfterTokenMapper(private val rtm: YxRTM, private val username: String, private val isJoinRoom: Boolean) : Function<RtmTokenResp, Flowable<Int>> {
        override fun apply(rtmTokenResp: RtmTokenResp): Flowable<Int> {
            // rtm.login runs when the Flowable is subscribed, not when apply is called. Its
            // failure code goes through toException with the same isJoinRoom flag.
            return Flowable.create({ emitter ->
                rtm.login(rtmTokenResp.rtmToken, username, object : YxRTM.LoginRtmCallBack {
                    override
                    fun onFailure3(errorCode: Int) {
                        emitter.onError(toException(isJoinRoom, errorCode))
                    }

                    override
                    fun onSuccess() {
                        // The value 0 only signals success; downstream, JoinRoomRequestMapper
                        // ignores it.
                        emitter.onNext(0)
                        emitter.onComplete()
                    }
                })
            }, BackpressureStrategy.BUFFER)
        }
    }

    /**
     * The token request is subscribed on the io scheduler, and RtmTokenMapper converts bad results
     * into typed errors.
     */
    private fun getRtmToken(isJoinRoom: Boolean): Flowable<RtmTokenResp> {
        return getService(UserStateService::class.java)
                .getRtmToken()
                .subscribeOn(Schedulers.io())
                .flatMap(RtmTokenMapper(isJoinRoom))
    }

    /**
     * Example: isJoinRoom=true with errorCode 5 gives a StartClassException detailed with
     * RTM_LOGIN_ERROR's code plus 5; otherwise a LoginException with the same arithmetic is
     * returned.
     */
    private fun toException(isJoinRoom: Boolean, errorCode: Int): Exception {
        return when {
            isJoinRoom -> StartClassException(ClassCallStartError(ClassCallStartErrorCode.RTM_LOGIN_ERROR, ClassCallStartErrorCode.RTM_LOGIN_ERROR.code + errorCode))
            else -> LoginException(LoginError(LoginErrorCode.RTM_LOGIN_ERROR, LoginErrorCode.RTM_LOGIN_ERROR.code + errorCode))
        }
    }

    fun login(rtm: YxRTM, username: String, isJoinRoom: Boolean): Flowable<Int> {
        return when {
            // An already logged-in client short-circuits to 0 without fetching a token, so repeat
            // calls skip both the network request and rtm.login.
            rtm.isLoggedIn() -> Flowable.just(0)
            else -> getRtmToken(isJoinRoom).flatMap(LoginAfterTokenMapper(rtm, username, isJoinRoom))
        }
    }

    fun joinRoom(rtm: YxRTM, roomService: RoomService, lessonToken: String, username: String): Flowable<JoinRoomResp> {
        // Passes isJoinRoom=true, so token and login failures here arrive as StartClassException,
        // the same type the room-join errors use.
        return login(rtm, username, true)
                .subscribeOn(Schedulers.io())
                .flatMap(JoinRoomRequestMapper(roomService, lessonToken))
                .flatMap(JoinRoomResultMapper)
    }

    private class JoinRoomRequestMapper(private val roomService: RoomService, private val lessonToken: String) : Function<Int, Flowable<YxHttpResult<JoinRoomResp>>> {
        override fun apply(ignored: Int): Flowable<YxHttpResult<JoinRoomResp>> {
            // Runs only after login has emitted. The emitted value is discarded and only
            // lessonToken is sent.
            return roomService.joinRoom(JoinRoomReq(lessonToken = lessonToken))
        }
    }

    /**
     * Stateless, so a single shared instance serves every joinRoom chain.
     */
    private object JoinRoomResultMapper : Function<YxHttpResult<JoinRoomResp>, Flowable<JoinRoomResp>> {
        override fun apply(resp: YxHttpResult<JoinRoomResp>): Flowable<JoinRoomResp> {

            UmengErrorReporter.reportError("rt_api_room_join", resp.code)

            return if (resp.code == 0 && resp.data != null) {

                Flowable.just(resp.data)

            } else {

                // Maps server codes to error categories: -1 is treated as a network error with a
                // 9999 offset, and 5002 and 2003 both mean ROOM_CLOSED. The detail is always
                // JOIN_ROOM_ERROR's code plus the server code, even when the category differs.
                val error = when (resp.code) {

                    -1 -> {
                        ClassCallStartError(ClassCallStartErrorCode.NETWORK_ERROR, JOIN_ROOM_ERROR.code + 9999)
                    }

                    5001 -> {
                        ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_EXIST, JOIN_ROOM_ERROR.code + resp.code)
                    }

                    5002, 2003 -> {
                        ClassCallStartError(ClassCallStartErrorCode.ROOM_CLOSED, JOIN_ROOM_ERROR.code + resp.code)
                    }

                    2007 -> {
                        ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_CREATE, JOIN_ROOM_ERROR.code + resp.code)
                    }

                    1101 -> {
                        ClassCallStartError(ClassCallStartErrorCode.JOIN_INVALID_COOKIE, JOIN_ROOM_ERROR.code + resp.code)
                    }

                    5003 -> {
                        ClassCallStartError(ClassCallStartErrorCode.ROOM_TIME_ERROR, JOIN_ROOM_ERROR.code + resp.code)
                    }

                    5004 -> {
                        ClassCallStartError(ClassCallStartErrorCode.ROOM_STUDENT_BLOCK, JOIN_ROOM_ERROR.code + resp.code)
                    }

                    5005 -> {
                        ClassCallStartError(ClassCallStartErrorCode.ROOM_TEACHER_BLOCK, JOIN_ROOM_ERROR.code + resp.code)
                    }
                    5006 -> {
                        ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_BIND, JOIN_ROOM_ERROR.code + resp.code)
                    }
                    2006 -> {
                        ClassCallStartError(ClassCallStartErrorCode.NOT_AGORA_ERROR, JOIN_ROOM_ERROR.code + resp.code)
                    }
                    else -> {
                        ClassCallStartError(JOIN_ROOM_ERROR, JOIN_ROOM_ERROR.code + resp.code)
                    }
                }
                Flowable.error(StartClassException(error))
            }
        }
    }

    fun callCreateQa(rtm: YxRTM, userId: String, content: String): Flowable<CreateQAResp> {
        // Each subscription issues a new rtm.call.call, so subscribing twice places two calls.
        return Flowable.create(CreateQaOnSubscribe(rtm, userId, content), BackpressureStrategy.BUFFER)
    }

    private class CreateQaOnSubscribe(private val rtm: YxRTM, private val userId: String, private val content: String) : FlowableOnSubscribe<CreateQAResp> {

        override fun subscribe(emitter: FlowableEmitter<CreateQAResp>) {
            rtm.call.call(userId, content, CreateQaCallerListener(emitter))
        }

        private class CreateQaCallerListener(private val emitter: FlowableEmitter<CreateQAResp>) : YxRTM.CallerListener {

            /**
             * Left empty, so the Flowable stays pending until onResponse or onError.
             */
            override fun onAccepted() {
            }

            override fun onResponse(response: String) {
                // Only a null parse result reaches the elvis branch, because the let block
                // evaluates to Unit. Unparseable JSON therefore yields CALLER_JSON_ERROR.
                GsonHolder.fromJson(response, CreateQAResp::class.java)?.let {
                    emitter.onNext(it)
                    emitter.onComplete()
                } ?: let {
                    val error = ClassCallStartError(ClassCallStartErrorCode.CALLER_JSON_ERROR)
                    emitter.onError(
                            StartClassException(
                                    error
                            )
                    )
                }
            }

            override fun onError(errorCode: Int, errorMsg: String) {

                // 1 and 2 mean the callee is not responding, 3 means expired, 20 means refused,
                // and other codes fall into CALLER_OTHER_ERROR. The detail always adds errorCode
                // to CALLER_OTHER_ERROR's code, whatever the category.
                val error = when (errorCode) {

                    1, 2 -> ClassCallStartErrorCode.CALLER_USER_NOT_RESPONDING
                    3 -> ClassCallStartErrorCode.CALLER_EXPIRE
                    20 -> ClassCallStartErrorCode.CALLER_USER_REFUSED

                    else -> ClassCallStartErrorCode.CALLER_OTHER_ERROR

                }

                emitter.onError(
                        StartClassException(
                                ClassCallStartError(
                                        error,
                                        ClassCallStartErrorCode.CALLER_OTHER_ERROR.code + errorCode
                                )
                        )
                )

            }
        }

    }
}
