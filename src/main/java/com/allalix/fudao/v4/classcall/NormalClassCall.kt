package com.allalix.fudao.v4.classcall

import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.RoomService
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.fudao.v4.util.RtmRoomHelper
import io.reactivex.Flowable

/**
 * Enters the classroom of a booked lesson: logs in to RTM as [userName], then joins the lesson's
 * room.
 */
open class NormalClassCall(
    protected val rtm: YxRTM,
    protected val lessonToken: String,
    protected val userName: String
) : ClassCall.Timed() {

    private val roomService by lazy { ApiServiceFactory.create(RoomService::class.java) }

    override fun chain(): Flowable<JoinRoomResp> = RtmRoomHelper.joinRoom(rtm, roomService, lessonToken, userName)
}
